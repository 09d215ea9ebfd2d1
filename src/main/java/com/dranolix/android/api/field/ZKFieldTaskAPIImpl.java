/*
 * Wraps the field-work HTTP endpoints: each request method builds a parameter map, wraps it in a
 * ZKPayload and ZKMessage, and passes message, endpoint path and a response handler to
 * ZKTimeCubeHelper.sendRequest, returning the RequestHandle it gives back. Every handler is bound
 * to the main looper, so results reach the caller's QueryListCallback or OperateCallback on the
 * main thread. A transport failure becomes a ZKHttpException carrying the HTTP status. A
 * successful body is decoded as UTF-8 and passed to a parser that first asks
 * ZKResponseMessageHelper whether the operation succeeded, then lifts a named array or object out
 * of the payload's results. No state is kept between calls; the only fields are constant strings.
 */
package com.dranolix.android.api.field;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * All members are static and the only fields are constants; the request methods are protected, so
 * callers come from this package or subclasses.
 */
public class ZKFieldTaskAPIImpl {

    /**
     * 外勤类API相关常量定义
     */
    private static final String URL_ATT_QUERYPERSONALFIELDATTLOGS = "att/queryPersonalFieldAttLogs";//个人外勤考勤记录查询
    /**
     * Endpoint paths are relative strings given as the second argument to sendRequest; fieldPunch
     * serves submitLocTask, while locemplist and empSite/query are both sent the same cmpId/empId
     * message.
     */
    private static final String URL_ATT_FIELDPUNCH = "att/fieldPunch";//外出签到签退
    private static final String URL_LEGWORK_LOCEMPLIST = "legwork/locemplist";//获取外勤员工
    private static final String URL_LEGWORK_LOCREPORT_LIST = "legwork/locreport/list";//获取报备列表接口
    private static final String URL_LEGWORK_RETLOCTASK = "legwork/retLocTask";//查询外勤任务
    private static final String URL_LEGWORK_TRACK_QUERY = "legwork/track/query";//历史轨迹查询
    private static final String URL_LEGWORK_HISTORY_DAY = "legwork/historyTrack/day";//历史轨迹查询（具体日期）
    private static final String URL_LEGWORK_TASKSITE_QUERY = "legwork/taskSite/query";//查询外勤签到点
    /**
     * This endpoint reuses the personal attendance-log message builder and the report-list parser,
     * which reads rows from results.dataSourceList.
     */
    private static final String URL_LEGWORK_HISTORYTRACKMOBILE_QUERY = "legwork/historyTrackMobile/query";//联系人历史轨迹该接口为分页查询接口
    private static final String URL_LEGWORK_TRACK_UPLOAD = "legwork/track/upload";//外勤轨迹上传接口
    private static final String URL_LEGWORK_EMPSITE_QUERY = "legwork/empSite/query";//个人外勤签到点查询
    /**
     * Log tag built from the canonical class name, shared by every handler and by
     * parseSubmitLocTask.
     */
    private static final String TAG = ZKFieldTaskAPIImpl.class.getCanonicalName();

    /**
     * 获取外勤员工
     *
     * @param context
     * @param cmpId
     * @param empId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getLegWorkLocempList(Context context, final long cmpId, long empId, final QueryListCallback<FieldEmp> callback) throws Exception {

        // Sends cmpId and empId and returns the handle at once; the reply arrives later on the
        // main looper. On success, rows under results.empLocTaskList are parsed into FieldEmp
        // records and passed to callback.done as its second argument, with a null params map.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_LOCEMPLIST, generateMessageForLocempList(cmpId, empId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Reached for any non-success status or transport error; only statusCode
                        // is kept in the ZKHttpException, while headers, body and the Throwable
                        // are dropped, and the callback gets null params and a null list.
                        Log.e(TAG, "getLegWorkLocempList fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded twice, once for the debug log and once for the
                            // parser; UTF-8 is a charset every Java platform must support, so the
                            // UnsupportedEncodingException branch is not reached in practice.
                            Log.d(TAG, "getLegWorkLocempList success response:" + new String(responseBody, "utf-8"));
                            parseLocempListResponse(new String(responseBody, "utf-8"), FieldEmp.class, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 根据对象id查询任务
     *
     * @param context
     * @param cmpId
     * @param locTaskId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getLegWorkRetLocTask(Context context, final long cmpId, final long locTaskId, final QueryListCallback<FieldTask> callback) throws Exception {

        // Lookup by a single task id: the message carries cmpId and locTaskId, the latter boxed as
        // Long. The overload below hits the same endpoint with paging fields instead, and both
        // replies go through parseRetLocTaskResponse, which reads results.employeeList and adds
        // totalRecords to params.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_RETLOCTASK, generateMessageForRetLocTask(cmpId, locTaskId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getLegWorkRetLocTask fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getLegWorkRetLocTask success response:" + new String(responseBody, "utf-8"));
                            parseRetLocTaskResponse(new String(responseBody, "utf-8"), FieldTask.class, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 根据分页查询任务
     *
     * @param context
     * @param cmpId
     * @param curPage
     * @param pageSize
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getLegWorkRetLocTask(Context context, final long cmpId, final int curPage, final int pageSize, final QueryListCallback<FieldTask> callback) throws Exception {

        // Paged variant: curPage and pageSize go to the server unchanged, with no range check
        // here, and the reply is read exactly as for the id lookup.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_RETLOCTASK, generateMessageForRetLocTask(cmpId, curPage, pageSize),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getLegWorkRetLocTask fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getLegWorkRetLocTask success response:" + new String(responseBody, "utf-8"));
                            parseRetLocTaskResponse(new String(responseBody, "utf-8"), FieldTask.class, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 查询个人外勤签到记录
     *
     * @param context
     * @param pageSize
     * @param empId
     * @param curPage
     * @param cmpId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getQueryPersonalFieldAttLogs(Context context, final int pageSize, final long empId, final int curPage, final long cmpId, final QueryListCallback<MyField> callback) throws Exception {
        // The method takes (pageSize, empId, curPage, cmpId) but the builder takes (pageSize,
        // curPage, companyId, empId), so the call reorders them; for example pageSize 20, empId 7,
        // curPage 1, cmpId 3 becomes params {pageSize:20, curPage:1, cmpId:3, empId:7}. Keep these
        // positions matched when either signature changes. Parsing goes to the shared
        // ZKTimeCubeHelper.parseListResponse rather than a parser in this class.
        return ZKTimeCubeHelper.sendRequest(context, URL_ATT_QUERYPERSONALFIELDATTLOGS, generatequeryPersonalFieldAttLogs(pageSize, curPage, cmpId, empId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getQueryPersonalFieldAttLogs fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getQueryPersonalFieldAttLogs success response:" + new String(responseBody, "utf-8"));
                            ZKTimeCubeHelper.parseListResponse(new String(responseBody, "utf-8"), MyField.class, callback);
                        } catch (UnsupportedEncodingException e) {

                            Log.e(TAG, Log.getStackTraceString(e));
                        }


                    }
                });
    }

    /**
     * 提交任务
     *
     * @param context
     * @param photo
     * @param locTaskId
     * @param reason
     * @param coorWeft
     * @param coorLongitude
     * @param address
     * @param empId
     * @param cmpId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle submitLocTask(Context context, final String photo, int locTaskId, final String reason, final double coorWeft,
                                                 final double coorLongitude, final String address, final long empId, final long cmpId, final OperateCallback callback) throws Exception {
        // Sends the punch record with photo, reason, coordinates and address as given; null
        // strings go into the map as null values. Completion goes to an OperateCallback, whose
        // done takes (params, exception) instead of the three-argument list form.
        return ZKTimeCubeHelper.sendRequest(context, URL_ATT_FIELDPUNCH, generateSubmitLocTask(photo, locTaskId, reason, coorWeft, coorLongitude, address, empId, cmpId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "submitLocTask fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "submitLocTask success response:" + new String(responseBody, "utf-8"));
                            // On success the callback receives a params map holding the reply
                            // message and approveStatus, built by parseSubmitLocTask.
                            parseSubmitLocTask(new String(responseBody, "utf-8"), callback);

                        } catch (UnsupportedEncodingException e) {
                            // Unlike the query handlers, this one also reports a decoding failure
                            // to the callback, as ZKParseJsonException, before logging it.
                            IZKException ex = new ZKParseJsonException();
                            callback.done(null, ex);
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 获取汇报列表接口
     *
     * @param context
     * @param startDate
     * @param locTaskId
     * @param endDate
     * @param companyId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getLocReportList(Context context, final long startDate, final int locTaskId, final long endDate, final long companyId, final QueryListCallback<EmpFieldTask> callback) throws Exception {

        // startDate and endDate are passed through untouched and no ordering check between them is
        // made here. The reply's results.dataSourceList becomes EmpFieldTask records, and
        // totalRecords travels in params for paging.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_LOCREPORT_LIST, generateLocReportList(startDate, locTaskId, endDate, companyId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getLocReportList fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getLocReportList success response:" + new String(responseBody, "utf-8"));
                            parseLocReportListResponse(new String(responseBody, "utf-8"), EmpFieldTask.class, callback);
                        } catch (UnsupportedEncodingException e) {

                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 查询历史轨迹
     *
     * @param context
     * @param companyId
     * @param empId
     * @param trackTimestamp
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getTrackQuery(Context context, final long companyId, long empId, long trackTimestamp, final QueryListCallback<Track> callback) throws Exception {

        // Asks for one employee's track at trackTimestamp; parseSecondListResponse is told to read
        // the array under "trackList". For example, a payload
        // {"totalRecords":2,"results":{"trackList":[...]}} yields params {totalRecords:2} and a
        // Track list parsed from that array.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TRACK_QUERY, generateTrackQuery(companyId, empId, trackTimestamp),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getTrackQuery fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getTrackQuery success response:" + new String(responseBody, "utf-8"));
                            parseSecondListResponse(new String(responseBody, "utf-8"), Track.class, "trackList", callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 历史轨迹，查询具体某日的历史轨迹
     *
     * @param context
     * @param companyId
     * @param empId
     * @param startDate
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getHistoryTrackDay(Context context, final long companyId, long empId, long startDate, final QueryListCallback<EmpFieldTask> callback) throws Exception {

        // Same parser as getTrackQuery, but keyed on "dataSourceList" and producing EmpFieldTask
        // records; startDate names the day asked for and is sent as the raw long.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_HISTORY_DAY, generateHistoryTrackDay(companyId, empId, startDate),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getHistoryTrackDay fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getHistoryTrackDay success response:" + new String(responseBody, "utf-8"));
                            parseSecondListResponse(new String(responseBody, "utf-8"), EmpFieldTask.class, "dataSourceList", callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 查询签到任务点
     *
     * @param context
     * @param companyId
     * @param locTaskId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getTaskSiteQuery(Context context, final long companyId, final int locTaskId, final OperateCallback callback) throws Exception {

        // Reports through OperateCallback instead of a list callback because the reply becomes
        // either one FieldTask under "locTask" or, when that key is absent, the raw response text
        // under "trackRespone"; callers must check which key is present in params.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TASKSITE_QUERY, generateTaskSiteQuery(companyId, locTaskId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getTaskSiteQuery fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getTaskSiteQuery success response:" + new String(responseBody, "utf-8"));
                            parseLocTaskRespone(new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 联系人
     * 历史轨迹该接口为分页查询接口
     *
     * @param context
     * @param pageSize
     * @param empId
     * @param curPage
     * @param companyId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getHistoryTrackQueryList(Context context, final int pageSize, final long empId, final int curPage, final long companyId, final QueryListCallback<EmpFieldTask> callback) throws Exception {
        // The arguments are reordered into the builder's (pageSize, curPage, companyId, empId)
        // order, the same message the personal attendance-log query sends, just to a different
        // path.
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_HISTORYTRACKMOBILE_QUERY, generatequeryPersonalFieldAttLogs(pageSize, curPage, companyId, empId),
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getHistoryTrackQueryList fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getHistoryTrackQueryList success response:" + new String(responseBody, "utf-8"));
                            // Reuses the report-list parser, so rows must sit under
                            // results.dataSourceList, and totalRecords comes back in params for
                            // paging.
                            parseLocReportListResponse(new String(responseBody, "utf-8"), EmpFieldTask.class, callback);
                        } catch (UnsupportedEncodingException e) {

                            Log.e(TAG, Log.getStackTraceString(e));
                        }

                    }
                });
    }

    /**
     * 外勤轨迹上传接口
     *
     * @param context
     * @param locRange
     * @param locTaskId
     * @param empId
     * @param localTime
     * @param locName
     * @param eventType
     * @param companyId
     * @param locLatitude
     * @param locLongtitude
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle trackUploadQuery(Context context, final int locRange, int locTaskId, final long empId, final long localTime, final String locName, final int eventType, final long companyId, final double locLatitude, final double locLongtitude, final OperateCallback callback) throws Exception {
        // The message is held in a final local before sending so onSuccess can serialize that same
        // request with JSON.toJSONString and return it beside the reply. locTaskId moves from
        // second position in this signature to seventh in the builder's, so the argument order
        // here must track both.
        final ZKMessage zkMessage = generateTrackUploadQuery(locRange, empId, localTime, locName, eventType, companyId, locTaskId, locLatitude, locLongtitude);
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_TRACK_UPLOAD, zkMessage,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "trackUploadQuery fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "trackUploadQuery success response:" + new String(responseBody, "utf-8"));
                            // The serialized request only reaches params when the reply lacks
                            // results.locTask; see parseLocTaskResponeWithRequest.
                            parseLocTaskResponeWithRequest(JSON.toJSONString(zkMessage), new String(responseBody, "utf-8"), callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }

    /**
     * 个人外勤签到点查询
     *
     * @param context
     * @param cmpId
     * @param empId
     * @param callback
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle getLegworkEmpsiteQuery(Context context, final long cmpId, long empId, final QueryListCallback<EmpSite> callback) throws Exception {
        // Builds the same cmpId/empId message as getLegWorkLocempList and sends it to the empSite
        // path. The reply is read from results.empSiteList, and unlike the paged parsers no
        // totalRecords is passed, so params is null.
        final ZKMessage zkMessage = generateMessageForLocempList(cmpId, empId);
        return ZKTimeCubeHelper.sendRequest(context, URL_LEGWORK_EMPSITE_QUERY, zkMessage,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e(TAG, "getLegworkEmpsiteQuery fail code:" + statusCode);
                        IZKException e = new ZKHttpException(statusCode);
                        callback.done(null, null, e);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            Log.d(TAG, "getLegworkEmpsiteQuery success response:" + new String(responseBody, "utf-8"));
                            parseEmpSiteQueryResponse(new String(responseBody, "utf-8"), EmpSite.class, callback);
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                });
    }


    /**
     * 获取外勤员工
     * companyId：公司 id
     * empId：员工 id

     * @param companyId
     * @param empId
     * @return ZKMessage
     */
    private static ZKMessage generateMessageForLocempList(final long companyId, final long empId) {
        // Every builder follows one pattern: a fresh HashMap from wire keys to boxed values, set
        // as the payload's params, then wrapped into a ZKMessage. The key strings are what is
        // sent, so renaming a Java parameter changes nothing on the wire while editing a key
        // string changes the request.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);//所在公司id
        params.put("empId", empId);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 根据对象id查询任务
     * companyId：公司 id
     * locTaskId：任务 id

     * @param companyId
     * @param locTaskId
     * @return ZKMessage
     */
    private static ZKMessage generateMessageForRetLocTask(final long companyId, final long locTaskId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);//所在公司id
        // locTaskId is boxed as Long here because the parameter is long; the other builders that
        // send locTaskId take an int and box it as Integer.
        params.put("locTaskId", locTaskId);//任务 id
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }


    /**
     * 根据分页查询任务
     * curPage：第几页
     * pageSize：一页的条数
     * cmpId : 账号 Id

     * @param companyId
     * @param curPage
     * @param pageSize
     * @return ZKMessage
     */
    private static ZKMessage generateMessageForRetLocTask(final long companyId, final int curPage, final int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId); //所在公司id
        // Paging values are boxed Integers and sent without validation; zero or negative values
        // pass through as is.
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 个人外勤签到记录查询
     * cmpId：公司 id
     * empId：员工 id
     * pageSize：一页的条数
     * curPage：第几页

     * @param pageSize
     * @param curPage
     * @param companyId
     * @param empId
     * @return ZKMessage
     */
    private static ZKMessage generatequeryPersonalFieldAttLogs(final int pageSize, final int curPage, final long companyId, final long empId) {
        // Shared by two endpoints: queryPersonalFieldAttLogs and historyTrackMobile/query both
        // send these four keys, so a change here affects both.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("cmpId", companyId);//所在公司id
        params.put("empId", empId);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 获取报备列表接口
     * startDate：开始时间，格式为 1970 开始到当前的毫秒数
     * locTaskId：任务 Id
     * endDate：截止时间，格式为 1970 开始到当前的毫秒数
     * cmpId：账号 Id

     * @param startDate
     * @param locTaskId
     * @param endDate
     * @param companyId
     * @return ZKMessage
     */
    private static ZKMessage generateLocReportList(final long startDate, final int locTaskId, final long endDate, final long companyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("startDate", startDate);
        params.put("locTaskId", locTaskId);//任务 id
        params.put("cmpId", companyId);//所在公司id
        params.put("endDate", endDate);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        // The only builder that uses createDataSyncMessage, which also receives companyId apart
        // from the payload; all other builders call createMessage with the payload alone.
        return ZKTimeCubeHelper.createDataSyncMessage(companyId, zkPayload);
    }


    /**
     * cmpId//所在公司id
     * empId//员工 id
     * trackTimestamp//轨迹时间，毫秒数
     *
     * @param companyId
     * @param empId
     * @param trackTimestamp
     * @return ZKMessage
     */
    private static ZKMessage generateTrackQuery(final long companyId, final long empId, final long trackTimestamp) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", companyId);
        // Sent as a boxed Long with no conversion, so the caller supplies the millisecond value
        // the endpoint reads.
        params.put("trackTimestamp", trackTimestamp);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }


    /**
     * cmpId//所在公司id
     * locTaskId//任务 id
     *
     * @param companyId
     * @param locTaskId
     * @return ZKMessage
     */
    private static ZKMessage generateTaskSiteQuery(final long companyId, final int locTaskId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("locTaskId", locTaskId);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 外勤轨迹上传
     * cmpId	所在公司id
     * locRange	整型	权限范围
     * localTime	long	毫秒数
     * empId	长整型	员工 id
     * locTaskId	整型	任务 id
     * eventType	整型	事件类型
     * locLatitude	浮点型	地址坐标纬度
     * locLongtitude	浮点型	地址坐标经度
     * locName	字符串	签到地址
     *
     * @param locRange
     * @param empId
     * @param localTime
     * @param locName
     * @param eventType
     * @param companyId
     * @param locTaskId
     * @param locLatitude
     * @param locLongtitude
     * @return ZKMessage
     */
    private static ZKMessage generateTrackUploadQuery(final int locRange, final long empId, final long localTime, final String locName, final int eventType, final long companyId, final int locTaskId, final double locLatitude, final double locLongtitude) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Nine keys are sent; locName may be null and is then stored as a null value in the map.
        params.put("locRange", locRange);
        params.put("empId", empId);
        params.put("localTime", localTime);
        params.put("locName", locName);
        params.put("eventType", eventType);
        params.put("cmpId", companyId);
        params.put("locTaskId", locTaskId);
        // Both coordinates are boxed Doubles; the key string locLongtitude is sent exactly as
        // written, so keep it unchanged when touching this line.
        params.put("locLatitude", locLatitude);
        params.put("locLongtitude", locLongtitude);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 历史轨迹查询（具体日期）
     * cmpId：公司 id
     * empId：员工 id
     * startDate：查询日期，1970 开始到当前的毫秒数
     *
     * @param companyId
     * @param empId
     * @param startDate
     * @return ZKMessage
     */
    private static ZKMessage generateHistoryTrackDay(final long companyId, final long empId, final long startDate) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);//员工id
        params.put("cmpId", companyId);
        params.put("startDate", startDate);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }

    /**
     * 外出签到签退
     * photo：照片
     * locTaskId：任务 id
     * reason：原因
     * coorWeft：地址坐标纬度
     * coorLongitude：地址坐标经度
     * address：地址
     * empId：员工 id
     * cmpId：账号 Id
     *
     * @return ZKMessage
     */
    private static ZKMessage generateSubmitLocTask(final String photo, final int locTaskId, final String reason, final double coorWeft, final double coorLongitude, final String address, final long empId, final long companyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("photo", photo);
        params.put("locTaskId", locTaskId);
        params.put("reason", reason);
        // Both coordinates are sent as boxed doubles with no range check; photo, reason and
        // address go in as the strings given, null included.
        params.put("coorWeft", coorWeft);
        params.put("coorLongitude", coorLongitude);
        params.put("address", address);
        params.put("empId", empId);
        params.put("cmpId", companyId);
        ZKPayload zkPayload = new ZKPayload();
        zkPayload.setParams(params);
        return ZKTimeCubeHelper.createMessage(zkPayload);
    }


    /**
     * On success, payload.results.empSiteList is turned back into a string and parsed into
     * instances of c using the payload's dataFmt, and the callback gets a null params map. If
     * results or empSiteList is absent, the getter returns null and the following call throws,
     * which the catch reports as ZKParseJsonException.
     */
    private static void parseEmpSiteQueryResponse(final String response, final Class<?> c, final QueryListCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            // checkIsOperationSuccessful yields null on success and a ready exception otherwise;
            // that exception reaches the callback unchanged, with null params and list.
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject results = respHelper.getPayload().getJSONObject("results");
                JSONArray records = results.getJSONArray("empSiteList");
                // getIntValue returns 0 when dataFmt is absent, so parseQueryResults then receives
                // 0.
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));
                callback.done(null, recordlist, null);
            }
        } catch (Exception e) {
            // Because callback.done on the success path sits inside this try, an exception it
            // throws also lands here and leads to a second done call carrying
            // ZKParseJsonException.
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }
    }


    /**
     * 获取外勤员工解析
     *
     * @param response 服务器端返回内容
     * @param c        解析数据的模型对象
     * @param callback 回调
     */
    private static void parseLocempListResponse(final String response, final Class<?> c, final QueryListCallback callback) {

        // The helper is constructed before the try, so anything its constructor throws leaves this
        // method and the handler instead of reaching the callback.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject results = respHelper.getPayload().getJSONObject("results");
                // The list is stored under "empLocTaskList"; no totalRecords is read, so params
                // stays null on success.
                JSONArray empLocTaskList = results.getJSONArray("empLocTaskList");

                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(empLocTaskList.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));
                callback.done(null, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }

    }


    /**
     * 获取汇报列表接口解析  查询历史轨迹query：解析
     *
     * @param response 服务器端返回内容
     * @param c        解析数据的模型对象
     * @param callback 回调
     */
    private static void parseLocReportListResponse(final String response, final Class<?> c, final QueryListCallback callback) {

        // Used by getLocReportList and getHistoryTrackQueryList; both replies keep their rows
        // under results.dataSourceList and a count under totalRecords.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = new HashMap<String, Object>();
                // totalRecords is copied with get, so it keeps whatever type the JSON parser
                // produced and is null when the key is absent; HashMap accepts the null value.
                params.put("totalRecords", payload.get("totalRecords"));

                JSONObject results = respHelper.getPayload().getJSONObject("results");
                JSONArray records = results.getJSONArray("dataSourceList");

                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }

    }


    /**
     * 历史轨迹解析  查询历史轨迹query：解析
     *
     * @param response 服务器端返回内容
     * @param c        解析数据的模型对象
     * @param name     结果中列表的键名
     * @param callback 回调
     */
    private static void parseSecondListResponse(final String response, final Class<?> c, String name, final QueryListCallback callback) {

        // Generalises the report-list parser by taking the array key as name: getTrackQuery passes
        // "trackList" and getHistoryTrackDay passes "dataSourceList". With "dataSourceList" it
        // reads the same fields as parseLocReportListResponse.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("totalRecords", payload.get("totalRecords"));

                JSONObject results = respHelper.getPayload().getJSONObject("results");
                // A null or unknown name makes getJSONArray return null, the following toString
                // throws, and the catch turns that into ZKParseJsonException.
                JSONArray records = results.getJSONArray(name);
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }

    }

    /**
     * 查询外勤签到点：解析
     *
     * @param response 服务器端返回内容
     * @param callback 回调
     */
    private static void parseLocTaskRespone(final String response, final OperateCallback callback) {

        // Only getTaskSiteQuery uses this; on success params holds totalRecords plus exactly one
        // of locTask or trackRespone.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("totalRecords", payload.get("totalRecords"));

                JSONObject results = payload.getJSONObject("results");
                // Example: results {"locTask":{...}} gives params {totalRecords, locTask: a
                // FieldTask}; results {} gives params {totalRecords, trackRespone: the whole reply
                // text}. A reply with no results object fails at containsKey and is reported as
                // ZKParseJsonException.
                if (results.containsKey("locTask")) {
                    JSONObject locTaskJson = results.getJSONObject("locTask");
                    // The nested object is re-serialized and parsed straight into FieldTask with
                    // JSON.parseObject, so it does not pass through parseQueryResults and dataFmt
                    // plays no part.
                    FieldTask locTask = JSON.parseObject(locTaskJson.toString(), FieldTask.class);
                    params.put("locTask", locTask);
                } else {
                    params.put("trackRespone", response);
                }
                callback.done(params, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            e.printStackTrace();
        }

    }

    /**
     * 外勤轨迹上传：解析
     *
     * @param request  请求参数
     * @param response 服务器端返回内容
     * @param callback 回调
     */
    private static void parseLocTaskResponeWithRequest(final String request, final String response, final OperateCallback callback) {

        // Same branching as parseLocTaskRespone, except the fallback branch also stores the
        // serialized request next to the raw reply, so the caller receives both texts together.
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);

        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("totalRecords", payload.get("totalRecords"));

                JSONObject results = payload.getJSONObject("results");
                if (results.containsKey("locTask")) {
                    JSONObject locTaskJson = results.getJSONObject("locTask");
                    FieldTask locTask = JSON.parseObject(locTaskJson.toString(), FieldTask.class);
                    params.put("locTask", locTask);
                } else {
                    params.put("trackRespone", response);
                    // request is the JSON form of the ZKMessage built in trackUploadQuery,
                    // including the whole payload that was sent.
                    params.put("trackRequest", request);
                }
                callback.done(params, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            e.printStackTrace();
        }

    }

    /**
     * Serves both getLegWorkRetLocTask overloads; the rows, parsed as instances of c (FieldTask at
     * both call sites), are read from results.employeeList.
     */
    private static void parseRetLocTaskResponse(final String response, final Class<?> c, final QueryListCallback callback) {
        ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
        try {
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();

                Map<String, Object> params = new HashMap<String, Object>();
                // totalRecords is passed for both the id and the paged lookup; with the paged form
                // it gives the count needed to know how many pages exist.
                params.put("totalRecords", payload.get("totalRecords"));

                JSONObject results = payload.getJSONObject("results");
                JSONArray locTaskList = results.getJSONArray("employeeList");
                // As in the other list parsers, an absent dataFmt reaches parseQueryResults as 0.
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(locTaskList.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));
                callback.done(params, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            e.printStackTrace();
        }

    }


    /**
     * 外出签到签退：解析
     *
     * @param response 服务器端返回内容
     * @param callback 回调
     */
    private static void parseSubmitLocTask(final String response, final OperateCallback callback) {
        // Here the helper is built inside the try, so a constructor failure also becomes
        // ZKParseJsonException; the other parsers create it before their try.
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                // initCallbackParams seeds the map from the reply message; "message" and
                // "approveStatus" are put afterwards and so replace any same-named keys it set.
                Map<String, Object> params = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                params.put("message", respHelper.getMessage());
                // getString returns null when approveStatus is absent, so the key is then present
                // with a null value instead of missing.
                params.put("approveStatus", payload.getString("approveStatus"));
                callback.done(params, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            // This parser logs through Log.e as the handlers do, while the other parsers in this
            // class call printStackTrace.
            Log.e(TAG, Log.getStackTraceString(e));
        }

    }


}
