package com.dranolix.timecubeapp.database.util;

import android.content.Context;

import com.dranolix.timecubeapp.database.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

/**
 * Thin wrapper over the greenDAO DAO that the session registers for one entity class.
 */
public class DBManager<T> {
    protected AbstractDao<T, Long> tDao;
    private DaoSession mDaoSession;

    private static DBManager instance;
    public DBManager(Context context, Class tClass) {
        mDaoSession = DBHelper.getDaoSession(context);
        // The cast is unchecked. The Long key type is assumed and is not verified at runtime.
        tDao = (AbstractDao<T, Long>) mDaoSession.getDao(tClass);
    }

    /**
     * insert an entity into the table
     * @param t the entity
     * @return the row id of the inserted entity
     */
    public long insert(T t){
        return tDao.insert(t);
    }

    /**
     * insert entities into the table in one transaction
     * @param tlist the entities
     * @return the number of entities, 0 for a null list
     */
    public long insert (List<T> tlist) {
        // A null list inserts nothing and returns 0; an empty list also returns 0.
        if (tlist == null){
            return 0;
        }
        tDao.insertInTx(tlist);
        // The count is the list size, not a value read back from the database.
        return tlist.size();
    }

    /**
     * delete data in table
     * @param t the entity
     */
    public void delete(T t){
        tDao.delete(t);
    }

    public void deleteByKey(long id){
        tDao.deleteByKey(id);
    }

    public void update(T t){
        tDao.update(t);
    }

    public void insertOrReplace(T t){
        tDao.insertOrReplace(t);
    }

    public void insertOrReplace(List<T> tlist){
        // A null list is ignored without an error.
        if (tlist == null){
            return;
        }
        tDao.insertOrReplaceInTx(tlist);

    }

    /**
     * Get Entity
     * @param id the key
     * @return the entity
     */
    public T load(long id){
        return tDao.load(id);
    }

    /**
     * clean all data in table
     */
    public void deleteAll(){
        tDao.deleteAll();
    }

    /**
     * query whole table
     * @return a list of all entities in the table
     */
    public List<T> loadAll(){
        return tDao.loadAll();
    }

    /**
     * query the rows matching a condition
     * @return a List of the matching entities
     */
    public List<T> queryTLists(WhereCondition mWhereCondition) {
        QueryBuilder<T> qb = tDao.queryBuilder();
        // A new query is built on every call.
        return qb.where(mWhereCondition).list();
    }

    /**
     *
     * @return the number of DB data
     */
    public long getDataCount(){
        // Runs a count query instead of loading the rows.
        return tDao.queryBuilder().count();
    }

    public static void cleanInstance(){
        instance = null;
    }

    public AbstractDao<T, Long> getTDao(){
        return tDao;
    }
}
