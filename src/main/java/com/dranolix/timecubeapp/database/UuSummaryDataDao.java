/*
 * Maps UuSummaryData objects to and from rows of the UU_SUMMARY_DATA SQLite table for greenDAO.
 * Properties give each of the twelve columns an ordinal, and three places must keep that order:
 * createTable declares the columns in it, bindValues writes to statement position ordinal + 1, and
 * readEntity reads cursor column offset + ordinal. The seven text columns may hold NULL, while the
 * five integer columns are NOT NULL and are always bound. The table declares no primary key, so
 * the key type is Void and every key method returns null.
 */
package com.dranolix.timecubeapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UU_SUMMARY_DATA".
*/
public class UuSummaryDataDao extends AbstractDao<UuSummaryData, Void> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three
     * places.
     */
    public static final String TABLENAME = "UU_SUMMARY_DATA";

    /**
     * Properties of entity UuSummaryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position that createTable, bindValues and readEntity
         * rely on. false marks the property as not a primary key, and the last argument is the SQL
         * column name.
         */
        public final static Property Pin = new Property(0, String.class, "pin", false, "PIN");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Department = new Property(2, String.class, "department", false, "DEPARTMENT");
        public final static Property StdWorkHour = new Property(3, String.class, "stdWorkHour", false, "STD_WORK_HOUR");
        public final static Property RealWorkHour = new Property(4, String.class, "realWorkHour", false, "REAL_WORK_HOUR");
        /**
         * Each int-typed property maps to a NOT NULL INTEGER column, which is why bindValues and
         * readEntity never null-check these.
         */
        public final static Property StdAttDay = new Property(5, int.class, "stdAttDay", false, "STD_ATT_DAY");
        public final static Property RealAttDay = new Property(6, int.class, "realAttDay", false, "REAL_ATT_DAY");
        public final static Property RepStartDate = new Property(7, String.class, "repStartDate", false, "REP_START_DATE");
        public final static Property RepEndDate = new Property(8, String.class, "repEndDate", false, "REP_END_DATE");
        public final static Property OverTimeHour = new Property(9, int.class, "overTimeHour", false, "OVER_TIME_HOUR");
        public final static Property AbsentDay = new Property(10, int.class, "absentDay", false, "ABSENT_DAY");
        public final static Property CmpEmpNum = new Property(11, int.class, "cmpEmpNum", false, "CMP_EMP_NUM");
    }


    public UuSummaryDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning DaoSession as well as the config and hands both to AbstractDao.
     */
    public UuSummaryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so calling this
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"UU_SUMMARY_DATA\" (" + //
                "\"PIN\" TEXT," + // 0: pin
                "\"NAME\" TEXT," + // 1: name
                "\"DEPARTMENT\" TEXT," + // 2: department
                "\"STD_WORK_HOUR\" TEXT," + // 3: stdWorkHour
                "\"REAL_WORK_HOUR\" TEXT," + // 4: realWorkHour
                "\"STD_ATT_DAY\" INTEGER NOT NULL ," + // 5: stdAttDay
                "\"REAL_ATT_DAY\" INTEGER NOT NULL ," + // 6: realAttDay
                "\"REP_START_DATE\" TEXT," + // 7: repStartDate
                "\"REP_END_DATE\" TEXT," + // 8: repEndDate
                "\"OVER_TIME_HOUR\" INTEGER NOT NULL ," + // 9: overTimeHour
                "\"ABSENT_DAY\" INTEGER NOT NULL ," + // 10: absentDay
                "\"CMP_EMP_NUM\" INTEGER NOT NULL );"); // 11: cmpEmpNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is missing does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UU_SUMMARY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UuSummaryData entity) {
        // The statement is reused between entities. Clearing first means a null field left unbound
        // reads as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // SQLite bind positions start at 1, so pin (ordinal 0) goes to position 1.
        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(1, pin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(3, department);
        }
 
        String stdWorkHour = entity.getStdWorkHour();
        if (stdWorkHour != null) {
            stmt.bindString(4, stdWorkHour);
        }
 
        String realWorkHour = entity.getRealWorkHour();
        if (realWorkHour != null) {
            stmt.bindString(5, realWorkHour);
        }
        // Primitive int getters cannot return null, so these are bound without a check, which also
        // satisfies the NOT NULL columns.
        stmt.bindLong(6, entity.getStdAttDay());
        stmt.bindLong(7, entity.getRealAttDay());
 
        String repStartDate = entity.getRepStartDate();
        if (repStartDate != null) {
            stmt.bindString(8, repStartDate);
        }
 
        String repEndDate = entity.getRepEndDate();
        if (repEndDate != null) {
            stmt.bindString(9, repEndDate);
        }
        stmt.bindLong(10, entity.getOverTimeHour());
        stmt.bindLong(11, entity.getAbsentDay());
        // Position 12 is the last of the twelve columns, so the statement is expected to have
        // exactly twelve parameters in createTable order.
        stmt.bindLong(12, entity.getCmpEmpNum());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public UuSummaryData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 3, pin comes
        // from column 3 and cmpEmpNum from column 14.
        UuSummaryData entity = new UuSummaryData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pin
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // department
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stdWorkHour
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // realWorkHour
            cursor.getInt(offset + 5), // stdAttDay
            cursor.getInt(offset + 6), // realAttDay
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // repStartDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // repEndDate
            cursor.getInt(offset + 9), // overTimeHour
            cursor.getInt(offset + 10), // absentDay
            cursor.getInt(offset + 11) // cmpEmpNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UuSummaryData entity, int offset) {
        // Overwrites every field of an existing entity in place, reading the same columns in the
        // same order as the constructor-based readEntity.
        entity.setPin(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStdWorkHour(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealWorkHour(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Integer columns are read without an isNull check because createTable declares them NOT
        // NULL.
        entity.setStdAttDay(cursor.getInt(offset + 5));
        entity.setRealAttDay(cursor.getInt(offset + 6));
        entity.setRepStartDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRepEndDate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOverTimeHour(cursor.getInt(offset + 9));
        entity.setAbsentDay(cursor.getInt(offset + 10));
        entity.setCmpEmpNum(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UuSummaryData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(UuSummaryData entity) {
        // Entities carry no key, so the result is null whatever the entity holds.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type may be updated.
        return true;
    }
    
}
