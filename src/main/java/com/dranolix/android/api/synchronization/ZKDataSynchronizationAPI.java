package com.dranolix.android.api.synchronization;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class represent all data synchronization related features.
 *
 */
public class ZKDataSynchronizationAPI {

    /**
     * Set all data when the client restore for the first time.
     * 
     * @param comId
     *            Company ID.
     * @param tables
     *            Store all tables that need to synchronous.
     * @param callback
     *            Response callback handler.
     * @return The current request sent to the server.
     * @throws Exception 
     */
    public static RequestHandle getAllTCData(Context con, long comId, ArrayList<ZKTable> tables, OperateCallback callback) throws Exception{
        // Logs under the literal tag "tag", then delegates with the arguments unchanged.
        Log.d("tag", "getAllTCData api:");
        return ZKDataSynchronizationAPIImpl.getAllTCData(con, comId, tables, callback);
    }

    /**
     * Obtain incremental data from the server according to the specified List and call back to the IncrementalSyncDataCallback
     * @param comId Company ID
     * @param tables the tables that you want to sync the data of.
     * @param tableClasses the table classes you want to sync
     * @param callback  The callback function to call when operation completes
     * @throws Exception 
     */

    public static RequestHandle getIncrementalTCData(Context con, long comId, ArrayList<ZKTable> tables,
            Class[] tableClasses, IncrementalSyncDataCallback callback) throws Exception{

        // Delegates unchanged. The table list and class array are not checked here.
        return ZKDataSynchronizationAPIImpl.getIncrementalTCData(con, comId, tables, tableClasses, callback);
    }

    /**
     * Obtain address book data from the server.
     * @param con The current context to be passed through when calling the client auth api
     * @param url the address to request the address book data from
     * @param callback  The callback function to call when operation completes
     */
    protected static RequestHandle getMailListData(Context con,String url, IncrementalSyncDataCallback callback){
        // Protected, unlike the other entry points, and declares no checked exception.
        return ZKDataSynchronizationAPIImpl.getMailListData(con, url, callback);
    }
    
    /**Obtain and parse basic data from the server
     * @param con The current context to be passed through when calling the client auth api
     * @param companyID
     * @param operateCallback
     * @throws Exception
     */
    public static RequestHandle getLegWorkData(Context con,long companyID, OperateCallback operateCallback) throws Exception{
        return ZKDataSynchronizationAPIImpl.getLegWorkData(con, companyID, operateCallback);
    }
    
    /**Obtain and parse attendance settings from the server
     * @param con The current context to be passed through when calling the client auth api
     * @param companyID
     * @param operateCallback
     * @throws Exception
     */
    public static RequestHandle getAttSetting(Context con,long companyID, OperateCallback operateCallback) throws Exception{
        return ZKDataSynchronizationAPIImpl.getAttSetting(con, companyID, operateCallback);
    }
    
    /**
     * register client ID
     * @param comId
     * @param clientId
     * @throws Exception
     */
    public static RequestHandle regClientID(Context con,long comId, String clientId, OperateCallback operateCallback)throws Exception{
        return ZKDataSynchronizationAPIImpl.regClientID(con, comId, clientId, operateCallback);
    }
    
    /**
     * Takes a file URL instead of a company ID and declares no checked exception.
     */
    public static RequestHandle getDataFile(Context con, String fileUrl, OperateCallback operateCallback){
        return ZKDataSynchronizationAPIImpl.getDataFile(con,fileUrl,operateCallback);
    }
    
    /**
     * Synchronous. It parses a response already received and returns the list directly, with no
     * request and no callback.
     */
    public static List<?> parseGetAll(String httpResponse, Class<?> clazz) {
        return ZKDataSynchronizationAPIImpl.parseGetAll(httpResponse,clazz);
    }
    
}
