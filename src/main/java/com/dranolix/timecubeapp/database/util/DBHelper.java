/*
 * Keeps one process-wide greenDAO session over the app database in static fields. getDaoSession
 * creates the session on first use through getDaoMaster, which opens the database writable
 * whenever it is unset or closed. closeDatabase closes the database and clears the session, so the
 * next getDaoSession builds both again.
 */
package com.dranolix.timecubeapp.database.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dranolix.timecubeapp.database.DBConstant;
import com.dranolix.timecubeapp.database.DaoMaster;
import com.dranolix.timecubeapp.database.DaoSession;

public class DBHelper {
    private static SQLiteDatabase mSQLiteDatabase;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;
    private static String mDataBaseName;

    private static DaoMaster getDaoMaster(Context context) {
        // The database is reopened after closing
        if (mDaoMaster == null || mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, DBConstant.TIMECUBE_DATABASE_NAME, null);
            mSQLiteDatabase = devOpenHelper.getWritableDatabase();
            mDaoMaster = new DaoMaster(mSQLiteDatabase);
        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession(Context context) {
        // Only the session is checked here. After closeDatabase clears it, getDaoMaster sees the
        // closed database and reopens it before a new session is made.
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster(context).newSession();
        }
        return mDaoSession;
    }

    public static void closeDatabase(){
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.close();
            // the next getDaoSession opens the database again
            mDaoSession = null;
        }
    }

}
