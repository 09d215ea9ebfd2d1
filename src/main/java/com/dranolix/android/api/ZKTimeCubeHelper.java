/*
 * Holds the process-wide API state (server URL prefix, session id, agent type and heartbeat
 * thread) and builds outgoing messages from it: createMessage variants wrap a ZKPayload with the
 * agent type, interface version, language, system and timezone constants and the current session
 * id; createStringEntity turns them into UTF-8 JSON; sendRequest or sendSyncDataRequest posts them
 * through MAsyncHttpClient. Response strings are passed back into the parse methods, which check
 * success through ZKResponseMessageHelper and report results or a ZKParseJsonException to the
 * caller's callback. maintainSession must run after login so that later messages carry the session
 * id and a heartbeat thread runs.
 */
package com.dranolix.android.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.message.ZKMessageWithoutCmpId;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ZKTimeCubeHelper {
    private static final String TAG = ZKTimeCubeHelper.class.getCanonicalName();

    /**
     * Request URLs are built by plain concatenation with this prefix, so a replacement set through
     * setUrlPrefix needs the trailing slash that the default has.
     */
    private static String urlPrefix = "http://www.attendance-cloud.example/";

    /**
     * Each entry is a version, then a hyphen, then a suffix; getLatestInterfaceVersion takes the
     * last entry and keeps only the part before the first hyphen, so an entry 2.1.0-abc would
     * yield 2.1.0.
     */
    private static final String[] HISTORY_INTERFACE_VERSION = {
        "1.0.0-2015.05.08"
    };
    /**
     * Stays null until setSessionId or maintainSession stores one; messages created before then
     * carry a null session id.
     */
    private static String sessionId = null;
    /**
     * Tracks the most recently started heartbeat so that stopHeartbeat can stop it before a new
     * one replaces it.
     */
    private static HeartbeatRunnable heartbeatRunnable = null;
    /**
     * Read by createMessage and createDataSyncMessage on every call, so setAgentType affects only
     * messages created after it.
     */
    private static String agentType = ZKMessage.AGENT_MOBILE_ANDROID;
    /**
     * The session id is read when the message is built, so a message created before login keeps
     * null even if it is sent after login.
     */
    public static ZKMessage createMessage(ZKPayload payload) {
        return new ZKMessage(getAgentType(), ZKMessage.INTERFACE_VERSION,
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, ZKMessage.TIMECUBE_CLOUD_SYS_ID,
                ZKMessage.CURRENT_TIMEZONE_ID, payload, sessionId);
    }
    /**
     * Always uses the web attendance agent type and no session id, ignoring the agentType field.
     */
    public static ZKMessageWithoutCmpId createMessageWithoutSession(ZKPayload payload) {
        return new ZKMessageWithoutCmpId(ZKMessageWithoutCmpId.AGENT_WEB_ATT, ZKMessage.INTERFACE_VERSION,
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, ZKMessage.TIMECUBE_CLOUD_SYS_ID,
                ZKMessage.CURRENT_TIMEZONE_ID, payload);
    }
    public static ZKMessage createDataSyncMessage(long cmpId, ZKPayload payload) {
        return new ZKMessage(getAgentType(), ZKMessage.INTERFACE_VERSION,
                ZKMessage.CURRENT_LANGUAGE_CODE_WITH_COUNTRY, ZKMessage.TIMECUBE_CLOUD_SYS_ID,
                ZKMessage.CURRENT_TIMEZONE_ID, payload, sessionId, cmpId);
    }

    /**
     * If the UTF-8 encoding is rejected this logs and returns null, and sendRequest and
     * sendSyncDataRequest pass that null entity straight to MAsyncHttpClient.post.
     */
    public static StringEntity createStringEntity(ZKMessage message) {
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSON.toJSONString(message), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return entity;
    }
    public static StringEntity createStringEntity(ZKMessageWithoutCmpId message) {
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSON.toJSONString(message), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return entity;
    }
    public static String getAgentType() {
        return agentType;
    }
    public static String[] getHistoryInterfaceVersion() {
        return HISTORY_INTERFACE_VERSION;
    }

    public static String getLatestInterfaceVersion() {
        return HISTORY_INTERFACE_VERSION[HISTORY_INTERFACE_VERSION.length - 1]
                .split("-")[0];
    }

    protected static String getSessionId() {
        return sessionId;
    }

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    /**
     * A null object yields false instead of throwing.
     */
    public static boolean isObjectContainKey(JSONObject obj, String key) {
        boolean ret = false;
        if (obj != null) {
            ret = obj.containsKey(key);
        }

        return ret;
    }

    /**
     * A non-null session id is stored and the heartbeat is restarted, stopping the old runnable
     * first so only the new one is tracked; a null id stops the heartbeat but leaves the
     * previously stored session id in place. cmpId is unboxed when passed to startHeartbeat, so it
     * must be non-null whenever sessionId is, or a NullPointerException is thrown.
     */
    public static void maintainSession(String sessionId, Long cmpId, Context context) {
        // Logs only whether a session id is present, never its value.
        Log.d("loginapi", "loginapi response maintainSession=" + (sessionId != null ? "<present>" : null));
        if (sessionId != null) {
            setSessionId(sessionId);
            stopHeartbeat();
            startHeartbeat(context, cmpId);
        } else {
            stopHeartbeat();
        }
    }

    public static void parseListResponse(String response, Class<?> c, QueryListCallback callback) {
        // Constructed outside the try block, so an exception from parsing the response string
        // reaches the caller instead of being reported as a ZKParseJsonException.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> params = new HashMap<String, Object>();
                // totalRecords is copied only when the payload has it, while the message is always
                // added, so a list callback may receive params without a record count.
                if (payload.containsKey("totalRecords")) {
                    params.put("totalRecords",
                            payload.get("totalRecords"));
                }
                // A results value that is not a JSON array throws ClassCastException, and a null
                // one throws on toString; both are caught below and reported as a parse error.
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                // getIntValue returns 0 when dataFmt is missing, and parseQueryResults treats 0 as
                // format 1.
                List<?> recordlist = parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));
                params.put("message", respHelper.getMessage());
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the server reports success, even if the callback then throws; in that case
     * the callback is called again with a parse error while the result stays true.
     */
    public static boolean parseNoPayloadResp(String response, OperateCallback callback) {
        boolean success = false;
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                success = true;
                callback.done(ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage()),
                        e);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            e.printStackTrace();
        }

        return success;
    }

    public static void parsePageResponse(String response, Class<?> c, QueryListCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> params = ZKResponseMessageHelper.initCallbackParams(respHelper
                        .getMessage());
                // getInteger yields null for any page field the payload lacks, so callers must
                // expect null values in these five entries.
                params.put("code", payload.getInteger("code"));
                params.put("curPage", payload.getInteger("curPage"));
                params.put("pageSize", payload.getInteger("pageSize"));
                params.put("totalPages", payload.getInteger("totalPages"));
                params.put("totalRecords", payload.getInteger("totalRecords"));
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                List<?> recordlist = parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }
    }

    /**
     * Only format 1 is parsed into objects of class c; format 2 returns the initial empty list.
     * For example dataFmt 2 gives an empty list, while dataFmt 7 is coerced to 1 and parsed with
     * JSON.parseArray.
     */
    public static List<?> parseQueryResults(String results, Class<?> c, int datafmt) {
        List<?> records = new ArrayList<Class<?>>();
        Log.d(TAG, "dataFmt=" + datafmt);
        // Formats other than 1 and 2 are treated as format 1
        datafmt = datafmt == ZKMessageConstants.DATAFMT1 || datafmt == ZKMessageConstants.DATAFMT2 ? datafmt : ZKMessageConstants.DATAFMT1;
        if (datafmt == ZKMessageConstants.DATAFMT1){
            records = JSON.parseArray(results, c);
        }

        return records;
    }
    
    /**
     * Modifies the caller's params by adding the current session id and forcing a multipart body
     * without JSON streaming, then posts to the prefix plus the given suffix.
     */
    public static RequestHandle postRequestWithSession(Context context, String urlSubfix, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        params.put("sessionId", sessionId);
        params.setForceMultipartEntityContentType(true);
        params.setUseJsonStreamer(false);
        Log.e(TAG, "uploadFileToOSS postRequestWithSession:" + params.toString() + ",url=" + urlPrefix + urlSubfix);
        return MAsyncHttpClient.post(context, urlPrefix + urlSubfix, params, responseHandler);
    }

    /**
     * The mode chooses the transport: mode 1 delivers mock data through DataRequestUtil and
     * returns no handle; mode 2 GETs a static file, for example sid x becomes the prefix plus
     * mobile-app-backend-mock/x.json; mode 3 POSTs the JSON message to the prefix plus sid. Any
     * other mode sends nothing and returns null.
     */
    public static RequestHandle sendRequest(Context context, String sid, ZKMessage messageHead,
            ResponseHandlerInterface responseHandler) {
        RequestHandle handle =null;
        Log.d("tag", "getAllTCData helper:");
        Log.d(TAG, "request content:" + JSON.toJSONString(messageHead));
        int mode = DataRequestUtil.getDataMode();
        switch (mode) {
            case 1: // local mock mode
                Log.d(TAG, "request content LOCAL_MOCK_MODE:" + urlPrefix);
                DataRequestUtil.getMockData(context, sid, responseHandler);
                break;
            case 2: // server mock mode
                Log.d(TAG, "request content SERVER_MOCK_MODE:" + urlPrefix);
                handle = MAsyncHttpClient.get(context, getUrlPrefix() + "mobile-app-backend-mock/" + sid + ".json" , responseHandler);
                break;
            case 3: // normal mode
                Log.d(TAG, "request content NORMAL_MODE:" + urlPrefix);
                
                handle = MAsyncHttpClient.post(context, urlPrefix + sid, createStringEntity(messageHead), responseHandler) ;
                break;
            // An unknown mode is reset to mode 3 so that later calls post normally, but the
            // current request is dropped.
            default:
                DataRequestUtil.setMockMode(3);
        }
        return handle;
    }
    
    /**
     * Always posts to the live server, ignoring the data mode that sendRequest checks.
     */
    public static RequestHandle sendSyncDataRequest(Context context, String sid,
            ZKMessage messageHead, ResponseHandlerInterface responseHandler) {
        Log.d("tag", "getAllTCData helper:");
        Log.d(TAG, "sendSyncDataRequest content:" + JSON.toJSONString(messageHead));
        return MAsyncHttpClient.post(context, urlPrefix + sid, createStringEntity(messageHead),
                responseHandler);
    }
    public static void setAgentType(String agentType) {
        ZKTimeCubeHelper.agentType = agentType;
    }
    public static void setSessionId(String sessionId) {
        ZKTimeCubeHelper.sessionId = sessionId;
    }

    public static void setUrlPrefix(String urlPrefix) {
        ZKTimeCubeHelper.urlPrefix = urlPrefix;
    }

    /**
     * Each call starts a new thread; the previous runnable is stopped only if the caller invoked
     * stopHeartbeat first, as maintainSession does.
     */
    private static void startHeartbeat(Context context, long cmpId) {
        heartbeatRunnable = new HeartbeatRunnable(context, cmpId);
        new Thread(heartbeatRunnable).start();
        Log.d(TAG, "Start beatHeart");
    }

    /**
     * The field is not cleared after stopping, so later calls stop the same runnable again.
     */
    private static void stopHeartbeat() {
        if (heartbeatRunnable != null) {
            heartbeatRunnable.stop();
            Log.d(TAG, "Stop heartbeat");
        }
    }
}
