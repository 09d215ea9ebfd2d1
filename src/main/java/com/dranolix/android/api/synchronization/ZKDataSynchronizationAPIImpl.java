/*
 * Sends the data-sync requests (full and incremental table sync, file download, legwork config,
 * attendance settings and client-id registration) and turns each response into a result map or an
 * IZKException passed to the caller's callback. Most methods build a ZKMessage through a private
 * generate helper and send it through ZKTimeCubeHelper or MAsyncHttpClient. The response handler
 * decodes the body as UTF-8 and passes it to a matching parse method, which calls done. Full sync
 * returns only an md5 and a url in its payload head, while getDataFile and getMailListData take a
 * url and fetch raw or zipped data. tableNameArray ties table names to positions shared by the
 * incremental parser and the mail-list unzip.
 */
package com.dranolix.android.api.synchronization;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.synchronization.meta.AttSettingConfig;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.FileWriteTask;
import com.dranolix.android.api.util.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Holds only static methods; each returns the RequestHandle of the started request, so callers can
 * cancel it, and results arrive later through the callback on the main looper.
 */
class ZKDataSynchronizationAPIImpl {
    /**
     * The tag comes from ZKDataSynchronizationAPI rather than this class, so log lines from here
     * appear under the public API's name.
     */
    private static final String TAG = ZKDataSynchronizationAPI.class.getCanonicalName();

    /**
     * Relative service ids handed to sendSyncDataRequest; unlike GET_LEGWORK_CONFIG and
     * GET_ATT_SETTING, they are not joined to getUrlPrefix in this class.
     */
    private static final String SID_GET_ALL_TC_DATA = "base/getAllTCData";
    private static final String SID_GET_INCREMENTAL_TC_DATA = "base/getIncrementalTCData";

    private static final String META_PACKAGE = "com.dranolix.android.api.synchronization.meta.";
    /**
     * These two paths are appended to ZKTimeCubeHelper.getUrlPrefix() by getLegWorkData and
     * getAttSetting, whereas GET_BASE_REGCLIENTID goes to sendRequest as it is.
     */
    private static final String GET_LEGWORK_CONFIG = "legwork/config";
    private static final String GET_ATT_SETTING = "schedule/attSettings/query/app";
    private static final String GET_BASE_REGCLIENTID = "base/regclientid";

    /**
     * Sends cmpId and the table list as a sync message; a success is parsed into md5 and url by
     * parseGetAllTCDATAResp, and an HTTP failure becomes a ZKHttpException carrying the status
     * code. The mock mode is set to 3 on both paths before the callback runs, so callers see it
     * whatever the outcome.
     */
    protected static RequestHandle getAllTCData(Context context,final long cmpId, final ArrayList<ZKTable> zkTables, final OperateCallback callback)
            throws Exception {
        Log.d("tag","getAllTCData impl:");
        return ZKTimeCubeHelper.sendSyncDataRequest(context, SID_GET_ALL_TC_DATA, generateMessageForSyncData(cmpId, zkTables),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getAllTCData success response:" + new String(responseBody, "utf-8"));
                            // Set before parsing, so the mode is already in place when
                            // parseGetAllTCDATAResp calls done.
                            DataRequestUtil.setMockMode(3);
                            parseGetAllTCDATAResp(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getAllTCData fail code:" + statusCode);
                        DataRequestUtil.setMockMode(3);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, e);
                    }
                });
    }

    /**
     * Fetches url with a GET, unzips the body into appRoot plus dataPath, and reads the employee
     * and department JSON from the map that unZip returns; values are looked up by
     * FilePathManager.empJson and deptJson and cast to byte[].
     */
    protected static RequestHandle getMailListData(Context context, final String url,final IncrementalSyncDataCallback callback) {
        return MAsyncHttpClient.get(context, url, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(TAG, "getDataFile success code:" + statusCode);

                Map<String,Object> mailListMaps = FileWriteTask.unZip(new ByteArrayInputStream(responseBody),
                        FilePathManager.appRoot+FilePathManager.dataPath
                );

                // A null map from unZip is reported as ZKParseJsonException, and no tables are
                // delivered.
                if(mailListMaps!=null){
                    // each table's rows as JSON objects, under the names tableNameArray gives
                    Map<String, List<?>> recordsOfTables = new HashMap<String, List<?>>();
                    // Each file is optional: a zip holding only the employee file yields a map
                    // with only the "employee" key and no error.
                    if(mailListMaps.containsKey(FilePathManager.empJson)){
                        byte[] empByte = (byte[])mailListMaps.get(FilePathManager.empJson);
                        try {
                            Log.e(TAG, "getDataFile emp byte:" +new String(empByte,"utf-8"));
                            // parseArray without a class gives generic JSON objects, unlike the
                            // incremental path, which maps rows to the caller's classes.
                            recordsOfTables.put(tableNameArray[0], JSON.parseArray(new String(empByte, "utf-8")));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if(mailListMaps.containsKey(FilePathManager.deptJson)){
                        byte[] depByte = (byte[])mailListMaps.get(FilePathManager.deptJson);
                        try {
                            Log.e(TAG, "getDataFile emp byte:" +new String(depByte,"utf-8"));
                            recordsOfTables.put(tableNameArray[1], JSON.parseArray(new String(depByte, "utf-8")));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The first argument of done is null on every path in this method; results go
                    // only in the second.
                    callback.done(null, recordsOfTables, null);
                } else {
                    callback.done(null, null, new ZKParseJsonException());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }
        });
    }


    /**
     * Returns the raw response bytes, unparsed and unchecked, under the key "responseBody". On
     * failure both arguments are null and no exception is given, so callers must test the map for
     * null.
     */
    protected static RequestHandle getDataFile(Context context, String url, final OperateCallback callback){
        return MAsyncHttpClient.get(context, url, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Map<String,Object> payloadHead = new HashMap<>();
                payloadHead.put("responseBody",responseBody);
                callback.done(payloadHead,null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.done(null,null);
            }
        });
    }

    /**
     * Uses the same message shape as getAllTCData under a different service id. clazz gives target
     * classes by position, clazz[0] for employee and clazz[1] for department, and must hold at
     * least two entries.
     */
    protected static RequestHandle getIncrementalTCData(Context context, long cmpId, ArrayList<ZKTable> zkTables, final Class[] clazz, final IncrementalSyncDataCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendSyncDataRequest(context, SID_GET_INCREMENTAL_TC_DATA,
                generateMessageForSyncData(cmpId, zkTables), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getIncrementalTCData success response:" + new String(responseBody, "utf-8"));
                            parseGetIncrementalTCDataResp(new String(responseBody, "utf-8"), clazz, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getIncrementalTCData fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }
                });
    }

    /**
     * Builds a message holding only cmpId, serialises it into a StringEntity and posts it to the
     * url prefix plus legwork/config; the response goes to parseResp.
     */
    protected static RequestHandle getLegWorkData(Context context, final long cmpId, final OperateCallback callback) throws Exception {
        final ZKMessage zkMessage = generateMessageForLegWork(cmpId);
        Log.d(TAG, "legwork request:" + JSON.toJSONString(zkMessage));
        StringEntity stringEntity = ZKTimeCubeHelper.createStringEntity(zkMessage);

        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + GET_LEGWORK_CONFIG, stringEntity, new AsyncHttpResponseHandler(
                Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "legwork response:" + new String(responseBody, "utf-8"));
                    parseResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "legwork code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }

    /**
     * Sends the same cmpId-only body as getLegWorkData, but to the attendance-settings path, and
     * parses the reply into an AttSettingConfig through parseAttSettingResp.
     */
    protected static RequestHandle getAttSetting(Context context, final long cmpId, final OperateCallback callback) throws Exception {
        final ZKMessage zkMessage = generateMessageForLegWork(cmpId);
        Log.d(TAG, "legwork request:" + JSON.toJSONString(zkMessage));
        StringEntity stringEntity = ZKTimeCubeHelper.createStringEntity(zkMessage);

        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + GET_ATT_SETTING, stringEntity, new AsyncHttpResponseHandler(
                Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "legwork response:" + new String(responseBody, "utf-8"));
                    parseAttSettingResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d(TAG, "legwork code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }

    /**
     * Sets the mock mode before sending, whereas getAllTCData sets it only when a response
     * arrives. The reply carries no payload, so parseNoPayloadResp checks it.
     */
    protected static RequestHandle regClientID(Context context, final long cmpId,String clientId, final OperateCallback callback) throws Exception {
        DataRequestUtil.setMockMode(3);

        return ZKTimeCubeHelper.sendRequest(context, GET_BASE_REGCLIENTID, generateMessageForRegClient(cmpId, clientId), new AsyncHttpResponseHandler(
                Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "regClientID success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    // Unlike the other handlers, a decoding failure here is also reported to the
                    // callback as ZKParseJsonException.
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, ex);
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "regClientID fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }
        });
    }

    /**
     * Puts cmpId and tables in the params, wraps them in a ZKPayload and lets
     * createDataSyncMessage, which also receives cmpId, build the message. zkTables and each
     * table's columns must be non-null, because the loop dereferences them before any request is
     * sent.
     */
    private static ZKMessage generateMessageForSyncData(long cmpId, ArrayList<ZKTable> zkTables) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        params.put("tables", zkTables);

        for (ZKTable zkTable : zkTables) {
            Log.d("tag","getAllTCData zkTable:"+zkTable.getColumns().length);
        }

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }

    /**
     * Any response code other than the fixed one compared here becomes a ZKOperateFailException
     * with the server's code and message. Otherwise the payload head starts from
     * initCallbackParams and gains the payload's md5 and url strings. Any exception, such as
     * malformed JSON or a missing payload, is logged and reported as ZKParseJsonException.
     */
    private static void parseGetAllTCDATAResp(String response, OperateCallback callback) {

        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

            String respCode = respHelper.getCode();
            // A null code throws here; the outer catch turns that into ZKParseJsonException.
            if (!respCode.equals("00000000")) {
                ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
                callback.done(null, e);
            } else {

                JSONObject payload = respHelper.getPayload();
                JSONObject results = (JSONObject) respHelper.getResults(payload, false);

                Map<String,Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

                // getString yields null for an absent key, so a missing md5 or url is delivered as
                // a null value rather than as an error.
                payloadHead.put("md5",respHelper.getPayload().getString("md5"));
                payloadHead.put("url",respHelper.getPayload().getString("url"));

                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * The positions are shared: index 0 pairs with clazz[0] and the empJson file, and index 1 with
     * clazz[1] and the deptJson file.
     */
    private static final String[] tableNameArray = new String[]{"employee", "department"};

    /**
     * Checks the response code as parseGetAllTCDATAResp does, then maps each named array in
     * results to a list of the matching class. The failure and parse-error paths pass null for
     * both data arguments.
     */
    private static void parseGetIncrementalTCDataResp(String response, Class<?>[] clazz, final IncrementalSyncDataCallback callback) {

        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

            String respCode = respHelper.getCode();
            if (!respCode.equals("00000000")) {
                ZKOperateFailException e = new ZKOperateFailException(respCode, respHelper.getMessage());
                callback.done(null, null, e);
            } else {

                JSONObject payload = respHelper.getPayload();
                JSONObject results = (JSONObject) respHelper.getResults(payload, false);
                // A missing results object is an error, distinct from a successful call that
                // delivers an empty map.
                if (results != null) {
                    Map<String, List<?>> recordsOfTables = new HashMap<String, List<?>>();
                    // The bound of 2 follows tableNameArray. A table that fails to parse is only
                    // logged and left out; for example, results holding an employee array but no
                    // department array give a map with only "employee" and no error, because the
                    // null array throws inside the inner try.
                    for (int i = 0; i < 2; i++) {
                        JSONArray jsonArray = results.getJSONArray(tableNameArray[i]);
                        try {
                            // dataFmt is read from the payload, not from results, and getIntValue
                            // gives 0 when it is absent.
                            recordsOfTables.put(tableNameArray[i], ZKTimeCubeHelper.parseQueryResults(jsonArray
                                    .toString(), clazz[i], payload.getIntValue("dataFmt")));
                        } catch (Exception e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                    callback.done(null, recordsOfTables, null);
                } else {
                    IZKException ex = new ZKParseJsonException();
                    callback.done(null, null, ex);
                }
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Here cmpId goes only to createDataSyncMessage, not into the params, which hold the clientId
     * and a fixed apnsToken value.
     */
    private static ZKMessage generateMessageForRegClient(long cmpId,String clientId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientId", clientId);
        params.put("apnsToken","123");
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }

    /**
     * Parses the whole response as a JSON array of clazz; malformed input throws a fastjson
     * exception to the caller, since nothing here catches it.
     */
    protected static List<?> parseGetAll(String response, Class<?> clazz) {
        JSON.parseArray(response);
        return JSON.parseArray(response, clazz);
    }

    /**
     * Uses createMessage rather than createDataSyncMessage, so cmpId appears only inside the
     * params.
     */
    private static ZKMessage generateMessageForLegWork(long cmpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    private static ZKPayload generatePayload(Map<String, Object> params) {
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return payload;
    }

    /**
     * checkIsOperationSuccessful returns null on success, and any non-null exception is passed on
     * unchanged. Fields are read from results.locConfig; a missing results or locConfig object
     * throws and is reported as ZKParseJsonException.
     */
    private static void parseResp(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();

            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = new HashMap<String, Object>();
                JSONObject locConfig = payload.getJSONObject("results").getJSONObject(
                        "locConfig");
                // getLongValue and getIntValue give 0 for absent keys, so locConfig
                // {"cmpId":5,"gpsValidRange":200} yields cmpId 5L, gpsValidRange 200 and 0 for the
                // other five entries.
                payloadHead.put("cmpId", locConfig.getLongValue("cmpId"));
                payloadHead.put("gpsValidRange", locConfig.getIntValue("gpsValidRange"));
                payloadHead.put("pushGpsMins", locConfig.getIntValue("pushGpsMins"));
                payloadHead.put("reminderPush", locConfig.getIntValue("reminderPush"));
                payloadHead.put("autoReminderPic", locConfig.getIntValue("autoReminderPic"));
                payloadHead.put("errorReminderPic", locConfig.getIntValue("errorReminderPic"));
                payloadHead.put("dataFlag", locConfig.getIntValue("dataFlag"));


                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Uses the same success check as parseResp, then binds the whole results object to
     * AttSettingConfig and delivers it under the key "results".
     */
    private static void parseAttSettingResp(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();

            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = new HashMap<String, Object>();
                JSONObject results = payload.getJSONObject("results");
                // results is turned back into a string before binding; a null results object
                // throws here and is reported as ZKParseJsonException.
                AttSettingConfig attSettingConfig = JSON.parseObject(results.toString(), AttSettingConfig.class);
                payloadHead.put("results", attSettingConfig);
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
}
