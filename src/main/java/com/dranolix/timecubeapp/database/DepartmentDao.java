/*
 * Maps Department entities to the DEPARTMENT SQLite table through greenDAO's AbstractDao, with
 * DEPT_ID as the Long primary key. createTable and dropTable manage the schema. bindValues writes
 * an entity into a prepared statement, and readEntity and readKey read one back from a cursor row.
 * updateKeyAfterInsert copies the new row id back into the entity. The Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets all follow
 * the same column order. A column added or moved in one of these places must change in all of
 * them.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DEPARTMENT.
*/
public class DepartmentDao extends AbstractDao<Department, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position. Ordinal n is cursor offset n and
         * bind index n + 1.
         */
        public final static Property Cmp_id = new Property(0, Long.class, "cmp_id", false, "CMP_ID");
        /**
         * Dept_id is the one property flagged as primary key, which makes getKey and readKey use
         * it.
         */
        public final static Property Dept_id = new Property(1, Long.class, "dept_id", true, "DEPT_ID");
        public final static Property Parent_dept_id = new Property(2, Long.class, "parent_dept_id", false, "PARENT_DEPT_ID");
        public final static Property Dept_code = new Property(3, String.class, "dept_code", false, "DEPT_CODE");
        public final static Property Dept_name = new Property(4, String.class, "dept_name", false, "DEPT_NAME");
        public final static Property Data_flag = new Property(5, Integer.class, "data_flag", false, "DATA_FLAG");
        public final static Property Create_timestamp = new Property(6, Long.class, "create_timestamp", false, "CREATE_TIMESTAMP");
        public final static Property Update_timestamp = new Property(7, Long.class, "update_timestamp", false, "UPDATE_TIMESTAMP");
    };


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call succeeds on a database that already has the table; with
        // false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, INTEGER PRIMARY KEY makes DEPT_ID an alias of the rowid. An insert that
        // leaves it NULL gets the next rowid assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"CMP_ID\" INTEGER," + // 0: cmp_id
                "\"DEPT_ID\" INTEGER PRIMARY KEY ," + // 1: dept_id
                "\"PARENT_DEPT_ID\" INTEGER," + // 2: parent_dept_id
                "\"DEPT_CODE\" TEXT," + // 3: dept_code
                "\"DEPT_NAME\" TEXT," + // 4: dept_name
                "\"DATA_FLAG\" INTEGER," + // 5: data_flag
                "\"CREATE_TIMESTAMP\" INTEGER," + // 6: create_timestamp
                "\"UPDATE_TIMESTAMP\" INTEGER);"); // 7: update_timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Department entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first resets every slot to NULL, so a null field cannot inherit the previous entity's
        // value.
        stmt.clearBindings();
 
        Long cmp_id = entity.getCmp_id();
        if (cmp_id != null) {
            // SQLite bind indexes start at 1, so cmp_id (ordinal 0) binds at 1, and each following
            // field shifts by one.
            stmt.bindLong(1, cmp_id);
        }
 
        Long dept_id = entity.getDept_id();
        if (dept_id != null) {
            // A null dept_id leaves slot 2 NULL, which lets SQLite choose the key as described for
            // createTable.
            stmt.bindLong(2, dept_id);
        }
 
        Long parent_dept_id = entity.getParent_dept_id();
        if (parent_dept_id != null) {
            stmt.bindLong(3, parent_dept_id);
        }
 
        String dept_code = entity.getDept_code();
        if (dept_code != null) {
            stmt.bindString(4, dept_code);
        }
 
        String dept_name = entity.getDept_name();
        if (dept_name != null) {
            stmt.bindString(5, dept_name);
        }
 
        Integer data_flag = entity.getData_flag();
        if (data_flag != null) {
            // The Integer flag is widened to long, since SQLite stores all integers as 64-bit
            // values.
            stmt.bindLong(6, data_flag);
        }
 
        Long create_timestamp = entity.getCreate_timestamp();
        if (create_timestamp != null) {
            stmt.bindLong(7, create_timestamp);
        }
 
        Long update_timestamp = entity.getUpdate_timestamp();
        if (update_timestamp != null) {
            stmt.bindLong(8, update_timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. DEPT_ID sits one after it:
        // with offset 0 the key is column 1, and in a join whose department columns start at 5 it
        // is column 6. The isNull check returns null instead of the 0 that getLong gives for NULL.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // Arguments follow Department's constructor order and the column order. Each isNull check
        // keeps SQL NULL as Java null instead of 0.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cmp_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // dept_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent_dept_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dept_code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dept_name
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // data_flag
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // create_timestamp
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // update_timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Fills an existing entity in place. Every field is overwritten, including with null, so
        // no earlier value survives.
        entity.setCmp_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDept_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParent_dept_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDept_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDept_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData_flag(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreate_timestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUpdate_timestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Department entity, long rowId) {
        // The insert's rowId is the new DEPT_ID because of the INTEGER PRIMARY KEY alias. Storing
        // it lets the entity be updated or deleted by key afterwards.
        entity.setDept_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDept_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Department instances as mutable. greenDAO relies on this to write
        // the generated key back through updateKeyAfterInsert.
        return true;
    }
    
}
