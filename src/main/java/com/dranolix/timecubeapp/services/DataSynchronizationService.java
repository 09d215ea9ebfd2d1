/*
 * Singleton facade over ZKDataSynchronizationAPI: each method forwards its arguments and callback
 * unchanged and keeps no state, so results come through the callbacks or as thrown exceptions. The
 * numbered javadocs give the sync sequence: full data for the chosen tables, then incremental
 * updates, then fetching a data file by URL. The remaining methods fetch field-work data and
 * attendance settings and register a client id, and the shown code enforces no order among any of
 * these calls.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.synchronization.ZKDataSynchronizationAPI;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;

import java.util.ArrayList;

public class DataSynchronizationService {

    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static DataSynchronizationService ourInstance = new DataSynchronizationService();

    public static DataSynchronizationService getInstance() {
        return ourInstance;
    }

    /**
     * step 1 Getting all data of the given tables.
     */
    public void getAllTCData(Context basicActivity, long cmpId, ArrayList<ZKTable> tables, OperateCallback callback) throws Exception {
        Log.d("tag", "getAllTCData ser:");
        ZKDataSynchronizationAPI.getAllTCData(basicActivity, cmpId, tables, callback);
    }

    /**
     * step 2 Getting update data.
     */
    public void getIncrementalTCData(Context basicActivity, long cmpId, ArrayList<ZKTable> tables, Class[] tableClasses
            , IncrementalSyncDataCallback callback) throws Exception {
        // tables and tableClasses are passed as two separate arrays and handed on as they are,
        // with no length or order check here.
        ZKDataSynchronizationAPI.getIncrementalTCData(basicActivity, cmpId, tables, tableClasses, callback);
    }

    /**
     * step 3 Getting the data file at the given url.
     */
    public void getDataFile(Context basicActivity, String url, OperateCallback operateCallback) {
        ZKDataSynchronizationAPI.getDataFile(basicActivity, url, operateCallback);
    }

    public void getLegWorkData(Context basicActivity, long cmpId, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.getLegWorkData(basicActivity, cmpId, operateCallback);
    }

    public void getAttSetting(Context basicActivity, long cmpId, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.getAttSetting(basicActivity, cmpId, operateCallback);
    }

    public void regClientID(Context basicActivity, long cmpId, String clientId, OperateCallback operateCallback) throws Exception {
        ZKDataSynchronizationAPI.regClientID(basicActivity, cmpId, clientId, operateCallback);
    }

}
