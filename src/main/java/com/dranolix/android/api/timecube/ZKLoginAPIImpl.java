/*
 * Builds the user session requests (login, company selection, logout and heartbeat), posts each
 * one to the server as a JSON message, and turns each reply into a callback. Each request method
 * puts its parameters in a map and wraps it in a payload and message through ZKTimeCubeHelper. It
 * posts the message with MAsyncHttpClient and hands the reply body to a matching parse method on
 * the main looper. Login stores the returned session id in ZKTimeCubeHelper and, when companies
 * come back, keeps the session bound to the first company's id. Logout clears the session when the
 * server reports success. Login messages are built with createMessageWithoutSession, while the
 * other three requests use createMessage.
 */
package com.dranolix.android.api.timecube;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.MAsyncHttpClient;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageWithoutCmpId;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKCompanyInfo;
import com.dranolix.android.api.timecube.meta.ZKRabbitmq;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.MD5Helper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * @ClassName: ZKLoginAPIImpl
 * @Description: 逻辑层：登录接口处理类。
 */

class ZKLoginAPIImpl {
    /**
     * Log tag used throughout, except for the debug lines in parseLoginResult, which log under a
     * fixed "loginapi" tag.
     */
    private static final String TAG = ZKLoginAPIImpl.class.getCanonicalName();

    /**
     * Path suffixes are appended directly to ZKTimeCubeHelper.getUrlPrefix(). They have no leading
     * slash, so any separator must come from the prefix.
     */
    private static final String URL_SUBFIX_LOGIN = "user/login";
    private static final String URL_SUBFIX_CHOOSEACOMPANY = "user/choosecompany";
    private static final String URL_SUBFIX_LOGOUT = "user/logout";
    private static final String URL_SUBFIX_HEARTBEAT = "user/beatheart";

    // ---------------- 用户入口 ----------------
    /**
     * @Description: 用户登录
     * @param username 用户名
     * @param password 密码，调用时会进行md5加密
     * @param callback QueryListCallback<ZKCompanyDetailInfo> 数据接收回调
     * @return RequestHandle 请求句柄
     */
    protected static RequestHandle login(final Context context, String username, String password,
            final QueryListCallback<ZKCompanyDetailInfo> callback) {
        // The password is hashed to lowercase-hex MD5 before it goes into the message, so the
        // request carries only the hash. This overload sends an empty string as sn.
        ZKMessageWithoutCmpId msg = generateMessageForLogin(username,
                MD5Helper.getMD5StringToLowerCase(password), "");
        Log.d(TAG, "login request");
        // The message is serialized into the request body here. The caller can use the returned
        // RequestHandle to cancel the post.
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        // Passing the main looper makes loopj deliver onSuccess and onFailure on the UI thread, so
        // every callback here runs there.
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_LOGIN,
                entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.d(TAG, "login fail code:" + statusCode);
                        // Transport errors and non-2xx replies both arrive here. Only the status
                        // code is kept, wrapped in a ZKHttpException, and both result arguments
                        // are null.
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "login success response");
                            // ZKCompanyDetailInfo is passed as the record type. parseLoginResult
                            // depends on this when it casts the first parsed record to read its
                            // company id.
                            parseLoginResult(new String(responseBody, "utf-8"),
                                    ZKCompanyDetailInfo.class, callback, context);
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every Java platform must support, so this branch
                            // is not expected to run.
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    protected static RequestHandle login(final Context context, String username, String password,
            String sn, final QueryListCallback<ZKCompanyDetailInfo> callback) {
        // Same flow as the overload above, except that the caller's sn is sent instead of an empty
        // string.
        ZKMessageWithoutCmpId msg = generateMessageForLogin(username,
                MD5Helper.getMD5StringToLowerCase(password), sn);
        Log.d(TAG, "login request");
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context, ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_LOGIN,
                entity, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.d(TAG, "login fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "login success response");
                            parseLoginResult(new String(responseBody, "utf-8"),
                                    ZKCompanyDetailInfo.class, callback, context);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * @Description: 选择登录哪一家公司
     * @param cmpId long 目标公司的id
     * @param callback QueryListCallback<ZKCompanyInfo> 数据接收回调
     * @return RequestHandle 请求句柄
     */
    protected static RequestHandle chooseACompany(Context context, long cmpId,
            final QueryListCallback<ZKCompanyInfo> callback) {
        // The company id is sent under the key "companyId", and the message is built with
        // createMessage rather than the session-less builder that login uses.
        ZKMessage msg = generateMessageForChooseACompany(cmpId);
        Log.d(TAG, "choose a company request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context,
                ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_CHOOSEACOMPANY, entity,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.d(TAG, "chooseACompany fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "chooseACompany success response:"
                                    + new String(responseBody, "utf-8"));
                            // Records are parsed as ZKCompanyInfo. Unlike login, a successful
                            // reply here does not change the stored session id.
                            parseChooseAcompanyResp(new String(responseBody, "utf-8"),
                                    ZKCompanyInfo.class, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * @Description: user logs out the current cmp.
     * @param callback OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    protected static RequestHandle logout(Context context, final OperateCallback callback) {
        // Logout sends an empty params map, so the request body holds only what createMessage
        // itself adds.
        ZKMessage msg = generateMessageForLogout();
        Log.d(TAG, "logout request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context,
                ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_LOGOUT, entity,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.d(TAG, "logout fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        // OperateCallback takes two arguments, so failures are reported as (null,
                        // exception).
                        callback.done(null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG,
                                    "logout success response:" + new String(responseBody, "utf-8"));
                            // On a successful reply, parseLogoutResult also clears the stored
                            // session through maintainSession.
                            parseLogoutResult(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * @Description: 发送心跳，维持session
     * @param cmpId
     *            long 目标公司的id
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    protected static RequestHandle heartbeat(final Context context, long cmpId,
            final OperateCallback callback) {
        // The heartbeat sends the company id under the key "cmpId", not the "companyId" key that
        // chooseACompany uses.
        ZKMessage msg = generateMessageForHeartbeat(cmpId);
        Log.d(TAG, "beatHeart request:" + JSON.toJSONString(msg));
        StringEntity entity = ZKTimeCubeHelper.createStringEntity(msg);
        return MAsyncHttpClient.post(context,
                ZKTimeCubeHelper.getUrlPrefix() + URL_SUBFIX_HEARTBEAT, entity,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        Log.d(TAG, "heartbeat fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "heartbeat success response:"
                                    + new String(responseBody, "utf-8"));
                            // The reply is only reported to the callback. The session id it
                            // returns is placed in the callback map but is not stored, unlike in
                            // login.
                            parseHeartBeatResp(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * Single entry point from the parse methods to ZKTimeCubeHelper.maintainSession. Login passes
     * the session and the first company's id; logout passes three nulls.
     */
    private static void maintainSession(String session, Long cmpId, Context context) {
        ZKTimeCubeHelper.maintainSession(session, cmpId, context);
    }

    // ---------------- 构建消息 ----------------
    /***
     * @Description: 构建登录消息体。
     * @param userName
     *            String 用户的登录名
     * @param psd
     *            String 用户的密码
     * @param sn
     *            String 用户的设备唯一标识码
     * @return ZKMessageWithoutCmpId 构建好的登录消息
     */
    private static ZKMessageWithoutCmpId generateMessageForLogin(String userName, String psd,
            String sn) {
        // All three keys are always present. sn is an empty string, not absent, when the overload
        // without sn is used.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", userName);
        params.put("password", psd);
        params.put("sn", sn);

        ZKPayload payload = generatePayload(params);
        // Built with createMessageWithoutSession, because the session id only becomes known from
        // this call's reply.
        return ZKTimeCubeHelper.createMessageWithoutSession(payload);
    }

    /***
     * 构建公司选择消息体。
     * 
     * @param cmpId
     *            long 所选公司的id
     * @return ZKMessage 构建好的公司选择消息
     */
    private static ZKMessage generateMessageForChooseACompany(long cmpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // cmpId is autoboxed to a Long when it is put in the map.
        params.put("companyId", cmpId);

        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /***
     * 构建logout消息体
     * 
     * @return ZKMessage 构建好的logout消息
     */
    private static ZKMessage generateMessageForLogout() {
        // Logout needs no parameters, so its payload is built from an empty map.
        Map<String, Object> params = new HashMap<String, Object>();

        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /***
     * 构建心跳消息体
     * 
     * @param cmpId
     *            long 公司id
     * @return ZKMessage 构建好的心跳消息
     */
    private static ZKMessage generateMessageForHeartbeat(long cmpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);

        ZKPayload payload = generatePayload(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /***
     * 构造消息体的payload部分
     * 
     * @param params
     *            Map<String,Object> payload中的参数键值对
     * @return ZKPayload 构建好的payload
     */
    private static ZKPayload generatePayload(Map<String, Object> params) {
        // Shared by all four message builders, each of which passes in a freshly built HashMap.
        ZKPayload p = new ZKPayload();
        p.setParams(params);
        return p;
    }

    // ---------------- 解析响应 ----------------
    /***
     * @Description: 解析登录返回的数据，并把session相关信息保存在本地，以便交互使用
     * @param response
     *            String 登录的响应结果
     * @param c
     *            Class<?> 登录响应结果中数据部分的存放的javaBean类型
     * @param callback
     *            QueryListCallback<T> 数据接收回调
     * @return void 回调无
     */
    private static void parseLoginResult(String response, Class<?> c,
            QueryListCallback callback, Context context) {
        // JSON parsing, the field reads and the casts below all run inside one try. Any exception
        // they throw reaches the callback as a ZKParseJsonException with null results, and the
        // stack trace is logged.
        try {
            Log.d("loginapi", "loginapi response received");
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            // A non-null exception means the server reported a failure. It goes straight to the
            // callback, and no session is stored.
            ZKOperateFailException ex = respHelper.checkIsOperationSuccessful();
            if (ex != null) {
                callback.done(null, null, ex);
            } else {
                JSONObject payload = respHelper.getPayload();
                // payloadHead starts from the common fields that initCallbackParams takes from the
                // message. Login then adds its own keys to it.
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                String sessionId = respHelper.getSession();
                payloadHead.put("sessionId", sessionId);
                // The session id is stored before the companies are examined, so it stays set even
                // if a later step throws.
                ZKTimeCubeHelper.setSessionId(sessionId);
                // 提取boundCompanyId,timeCubeUserId,isAdmin,isIotAdmin,headPortrait放在payloadHead中
                payloadHead.put("boundCompanyId", payload.getLongValue("boundCompanyId"));
                payloadHead.put("timeCubeUserId", payload.getLongValue("timeCubeUserId"));
                payloadHead.put("isAdmin", payload.getBooleanValue("isAdmin"));
                payloadHead.put("isIotAdmin", payload.getBooleanValue("isIotAdmin"));
                payloadHead.put("headPortrait", payload.getString("headPortrait"));
                // 提取公司信息，个人信息是否完成标志
                payloadHead.put("isFinishedCompanyInfo",
                        payload.getBooleanValue("isFinishedCompanyInfo"));
                payloadHead.put("isFinishedPersonalInfo",
                        payload.getBooleanValue("isFinishedPersonalInfo"));

                // 取出rabbitmq
                JSONObject objR = (JSONObject) respHelper.getRabbitmq(payload);
                // The messaging settings are added under the key "r" only when the payload
                // contains them.
                if (objR != null) {
                    payloadHead.put("r", parseRabbitmq(objR));
                }
                // 取出公司信息
                JSONArray results = (JSONArray) respHelper.getResults(payload, true);
                // 从第一个公司的角色功能列表中提取fieldRoleId和reviewerRoleId
                if (results != null && results.size() > 0) {
                    // Role ids come only from the first role of the first company. fieldRoleId is
                    // the id of the first leftFuncList entry, and reviewerRoleId is the id of the
                    // third child of the first rightFuncList entry.
                    JSONArray roleFuncList = ((JSONObject) results.get(0)).getJSONArray("roleFuncList");
                    if (roleFuncList != null && roleFuncList.size() > 0) {
                        JSONArray leftFuncList = ((JSONObject) roleFuncList.get(0)).getJSONArray("leftFuncList");
                        if (leftFuncList != null && leftFuncList.size() > 0) {
                            // The id is cast to Integer, which is what fastjson yields for numbers
                            // that fit in an int. An id parsed as Long or String would throw here,
                            // and the whole login would be reported as a ZKParseJsonException.
                            payloadHead.put("fieldRoleId",
                                    ((Integer) ((JSONObject) leftFuncList.get(0)).get("id")).intValue());
                        }
                        JSONArray rightFuncList = ((JSONObject) roleFuncList.get(0)).getJSONArray("rightFuncList");
                        if (rightFuncList != null && rightFuncList.size() > 0) {
                            JSONArray rightFuncListChildren = ((JSONObject) rightFuncList.get(0)).getJSONArray("children");
                            // The check is size > 2 because index 2 is read. For children [a, b,
                            // c], the id of c is taken; for only [a, b], reviewerRoleId is left
                            // out of payloadHead.
                            if (rightFuncListChildren != null && rightFuncListChildren.size() > 2) {
                                payloadHead.put("reviewerRoleId",
                                        ((Integer) ((JSONObject) rightFuncListChildren.get(2)).get("id")).intValue());
                            }
                        }
                    }
                }
                // recordlist stays null when no companies are returned, so the callback can
                // receive a null list on success.
                List<?> recordlist = null;
                if (results != null && results.size() > 0) {
                    Log.d("loginapi", "loginapi response records not null=");
                    // 解析返回的data
                    recordlist = ZKTimeCubeHelper.parseQueryResults(results.toString(), c,
                            payload.getIntValue("dataFmt"));
                    // 维持session
                    maintainSession(sessionId, ((ZKCompanyDetailInfo) recordlist.get(0))
                            .getCompanyId(), context);
                } else {
                    Log.d("loginapi", "loginapi response records null=");
                    // With no companies there is no id to bind, so only the session id is set
                    // again.
                    ZKTimeCubeHelper.setSessionId(sessionId);
                }
                // 调用上层回调
                callback.done(payloadHead, recordlist, null);
            }

        } catch (Exception e) {
            // 返回数据不支持转json
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /***
     * 解析公司选择返回的数据
     * 
     * @param response
     *            String 公司选择的响应结果
     * @param c
     *            Class<?> 公司选择响应结果中数据部分的存放的javaBean类型
     * @param callback
     *            QueryListCallback<T> 数据接收回调
     * @return void 回调无
     */
    private static void parseChooseAcompanyResp(String response, Class<?> c,
            QueryListCallback callback) {
        // Same shape as parseLoginResult, but without session handling, messaging settings or
        // role-id extraction. Any exception is reported as a ZKParseJsonException.
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException ex = respHelper.checkIsOperationSuccessful();
            if (ex != null) {
                callback.done(null, null, ex);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // 提取companyId,timeCubeUserId放在payloadHead中
                payloadHead.put("companyId", payload.getLongValue("companyId"));
                payloadHead.put("timeCubeUserId", payload.getLongValue("timeCubeUserId"));

                // 取出公司信息,解析
                JSONArray results = (JSONArray) respHelper.getResults(payload, true);
                // results is not null-checked here. A reply without results throws inside the try
                // and reaches the callback as a ZKParseJsonException.
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(results.toString(), c,
                        payload.getIntValue("dataFmt"));

                // 调用上层回调
                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            // 返回数据不支持转json
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Copies six string keys, read exactly as named, into a ZKRabbitmq bean. A missing key passes
     * null to its setter. A null argument returns an empty bean rather than null.
     */
    private static ZKRabbitmq parseRabbitmq(JSONObject objR) {
        ZKRabbitmq rabbitmq = new ZKRabbitmq();
        if (objR != null) {
            rabbitmq.setVhost(objR.getString("v"));
            rabbitmq.setRabbitmqLoginName(objR.getString("x"));
            rabbitmq.setRabbitmqLoginPassword(objR.getString("y"));
            rabbitmq.setSslCertPassword(objR.getString("c"));
            rabbitmq.setSslStorePassword(objR.getString("s"));
            rabbitmq.setServerUrlList(objR.getString("ppl"));
        }
        return rabbitmq;
    }

    /***
     * @Description: 解析logout返回的数据，成功时清除session
     * @param response
     *            String logout的响应结果
     * @param callback
     *            OperateCallback 数据接收回调
     * @return void 无返回值
     */
    private static void parseLogoutResult(String response, OperateCallback callback) {
        // parseNoPayloadResp is given the callback, and this method does not call the callback
        // itself. The boolean it returns decides whether the session is cleared by passing three
        // nulls to maintainSession.
        boolean isSuccess = ZKTimeCubeHelper.parseNoPayloadResp(response, callback);
        if (isSuccess) {
            maintainSession(null, null, null);
        }
    }

    /**
     * Builds the same header fields as login for a heartbeat reply: sessionId, boundCompanyId and
     * timeCubeUserId. The map goes to callback.done with no record list.
     */
    private static void parseHeartBeatResp(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException ex = respHelper.checkIsOperationSuccessful();
            // On a failure reported by the server, the ZKOperateFailException is passed to the
            // callback unchanged.
            if (ex != null) {
                callback.done(null, ex);
            } else {
                // 返回session,提取boundCompanyId,timeCubeUserId放在payloadHead中
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                String session = respHelper.getSession();
                payloadHead.put("sessionId", session);
                payloadHead.put("boundCompanyId", payload.getLongValue("boundCompanyId"));
                payloadHead.put("timeCubeUserId", payload.getLongValue("timeCubeUserId"));
                // 调用上层回调
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            // 返回数据不支持转json
            IZKException ex = new ZKParseJsonException();
            // Any exception in this method, including a reply without a payload, is reported as a
            // ZKParseJsonException.
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

}
