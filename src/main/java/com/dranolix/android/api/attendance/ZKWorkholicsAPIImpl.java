/*
 * Builds the workaholics requests (praising an employee, yesterday's ranking, last week's hours,
 * the ZKTime5 nearest-week hours and last month's ranking) and returns the RequestHandle from
 * ZKTimeCubeHelper.sendRequest. Each request method follows the same path. A generateMessageFor...
 * helper puts named parameters into a ZKPayload and wraps it with ZKTimeCubeHelper.createMessage.
 * An AsyncHttpResponseHandler bound to the main looper then receives the reply. On failure the
 * HTTP status is wrapped in a ZKHttpException. On success the body is decoded as UTF-8 and passed
 * to a parse helper, which reports to the callback either a head map plus a record list or an
 * exception. The two older queries switch DataRequestUtil's mock mode to 0x02 before sending and
 * back to 0x03 when either handler branch runs.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKPayload;
import com.dranolix.android.api.message.ZKResponseMessageHelper;
import com.dranolix.android.api.util.DataRequestUtil;
import com.dranolix.android.api.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 该类是勤奋考API的实现类，请勿直接调用，调用ZKWorkaholicsAPI中的对应API方法。
 */
class ZKWorkholicsAPIImpl {
    /**
     * The tag is taken from the public ZKWorkaholicsAPI facade rather than from this class, so
     * every log line from this implementation appears under the facade's canonical name.
     */
    private static final String TAG = ZKWorkaholicsAPI.class.getCanonicalName();

    /**
     * 点赞一个员工接口
     */
    private static final String URL_SUBFIX_PRAISE_TO_EMPLOYEE = "att/praiseToEmployee";

    /**
     * 查询上周的工作时间
     */
    private static final String URL_SUBFIX_QUERY_WORK_HOUR_FROM_LASTWEEK = "att/queryWorkHourFromLastWeek";

    /**
     * 查询前一天的排行
     */
    private static final String URL_SUBFIX_QUERY_WORKAHOLICS_RANK_YESTERDAY = "att/queryWorkaholicsRankFromYesterday";

    /**
     * zktime5查询最近一周的工作时间的url.
     */
    private static final String URL_SUBFIX_QUERY_ZKTIME5_WORK_HOUR_FROM_LASTWEEK = "zktime5/queryNearestWeekWork";
    /**
     * zktime5查询上个月的工作排行的url.
     */
    private static final String URL_SUBFIX_QUERY_ZKTIME5_LAST_MONTH_WORK_RANK = "zktime5/queryLastMonthWorkRank";

    /**
     * 点赞一个员工
     *
     * @param context   上下文
     * @param cmpId     公司id
     * @param myEmpId  自己的员工ID
     * @param praisedEmpId 对方的员工id
     * @param callback  异步回调接口
     * @return RequestHandle
     * @throws Exception ex
     */
    protected static RequestHandle praiseToEmployee(final Context context, long cmpId, long myEmpId, long praisedEmpId,
                                                    final OperateCallback callback) throws Exception {
        // The message must be built before sending; here the caller's three ids become the keys
        // companyId, empId and givedEmpId in the payload.
        ZKMessage msg = generateMessageForPraiseToEmployee(cmpId, myEmpId, praisedEmpId);
        // Passing the main looper makes the handler deliver onFailure and onSuccess on the UI
        // thread, so callbacks may touch views directly.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_PRAISE_TO_EMPLOYEE, msg, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e(TAG, "praiseToEmployee fail code:" + statusCode);
                // The HTTP status code is the only failure detail kept; the response bytes and the
                // throwable are not forwarded to the caller.
                IZKException ex = new ZKHttpException(statusCode);
                // OperateCallback takes a two-argument done, result then exception; here the
                // result is null.
                callback.done(null, ex);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded from UTF-8 twice, once for the log and once for parsing.
                    Log.d(TAG, "praiseToEmployee success response:" + new String(bytes, "utf-8"));
                    // parseNoPayloadResp receives the decoded body together with the caller's
                    // callback, so the outcome of this request reaches the caller through that
                    // helper and not from this handler.
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(bytes, "utf-8"), callback);
                } catch (UnsupportedEncodingException ex) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; if it did, only a log line would be written and the
                    // callback would never be called.
                    Log.e(TAG, Log.getStackTraceString(ex));
                }
            }
        });
    }


    /**
     * 获取昨日排行
     *
     * @param context    上下文
     * @param cmpId      公司ID
     * @param curPage    当前页数
     * @param pageSize   分页大小
     * @param callback   异步处理事件
     * @return RequestHandle
     * @throws Exception ex
     */
    protected static RequestHandle queryWorkaholicsRankOfYesterday(final Context context, long cmpId, int curPage, int pageSize,
                                                                   final QueryListCallback<ZKWorkaholicsRank> callback) throws Exception {
        // The start of the request is logged at error level, so it stays visible even when lower
        // log levels are filtered out.
        Log.e(TAG, "queryWorkaholicsRankOfYesterday begin:");
        // The mock mode is changed through a static call on DataRequestUtil before sending and is
        // set to 0x03 again in both onFailure and onSuccess, so it stays at 0x02 only while this
        // request is outstanding.
        DataRequestUtil.setMockMode(0x02);
        ZKMessage msg = generateMessageForQueryWorkaholicsRankOfYesterday(cmpId, curPage, pageSize);
        // Unlike the ZKTime5 queries, this request passes the dotted name
        // Att.QueryWorkaholicsRankFromYesterday to sendRequest instead of one of the path
        // constants declared above.
        return ZKTimeCubeHelper.sendRequest(context, "Att.QueryWorkaholicsRankFromYesterday", msg,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e(TAG, "queryWorkaholicsRankOfYesterday fail code:" + statusCode);
                        // The mode is restored before the callback runs, so any request the
                        // callback starts already sees 0x03.
                        DataRequestUtil.setMockMode(0x03);
                        IZKException ex = new ZKHttpException(statusCode);
                        // QueryListCallback.done takes three arguments: the head map, the record
                        // list and the exception. On HTTP failure the first two are null.
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            Log.d(TAG, "queryWorkaholicsRankOfYesterday success response:" + new String(bytes, "utf-8"));
                            // As in onFailure, the mode is reset before parsing, so a parse
                            // failure still leaves it at 0x03.
                            DataRequestUtil.setMockMode(0x03);
                            // The ranking reply is parsed by parseWorkaholicsRank, which adds
                            // stdDayH, paging totals and workDay to the head map before converting
                            // the records into ZKWorkaholicsRank objects.
                            parseWorkaholicsRank(new String(bytes, "utf-8"), ZKWorkaholicsRank.class, callback);
                        } catch (UnsupportedEncodingException ex) {
                            Log.e(TAG, Log.getStackTraceString(ex));
                        }
                    }
                });
    }


    /**
     * 接口描述：查询上周(7天)的工作时间
     *
     * @param context        上下文对象
     * @param mCompanyId 公司ID
     * @param mEmployeeId    员工ID
     * @param callback       异步回调接口
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle queryWorkHourOfLastweek(final Context context, long mCompanyId, long mEmployeeId,
                                                           final QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        // As with the ranking query, the start of the request is logged at error level.
        Log.e(TAG, "queryWorkHourOfLastweek begin:");
        // The same 0x02 to 0x03 mock-mode switch as the ranking query brackets this request.
        DataRequestUtil.setMockMode(0x02);
        ZKMessage msg = generateMessageForQueryWorkHourOfLastweek(mCompanyId, mEmployeeId);
        return ZKTimeCubeHelper.sendRequest(context, "Att.QueryWorkHourFromLastWeek", msg,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e(TAG, "queryWorkHourOfLastweek fail code:" + statusCode);
                        DataRequestUtil.setMockMode(0x03);
                        IZKException ex = new ZKHttpException(statusCode);
                        // The caller receives null for both the head map and the list, with the
                        // status wrapped in a ZKHttpException.
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            Log.d(TAG, "queryWorkHourOfLastweek success response:" + new String(bytes, "utf-8"));
                            DataRequestUtil.setMockMode(0x03);
                            // parseWorkHourOfLastweekResp reads the records from
                            // results.nearestDays; the ZKTime5 nearest-week query uses the same
                            // parser, so both servers must answer in that shape.
                            parseWorkHourOfLastweekResp(new String(bytes, "utf-8"), ZKWeekdayWorkHour.class, callback);
                        } catch (UnsupportedEncodingException ex) {
                            Log.e(TAG, Log.getStackTraceString(ex));
                        }
                    }

                });
    }


    /**
     * 接口描述：ZKTime5的最近一周的工作时间
     *
     * @param context    上下文对象
     * @param jobNumber  用户的工号
     * @param cmpId      公司ID
     * @param empId      员工ID
     * @param callback   异步回调接口
     * @return RequestHandle
     * @throws Exception
     */
    protected static RequestHandle queryZKTime5NearestWeekWork(final Context context, String jobNumber, long cmpId, long empId,
                                                               long attDate, int pageSize,
                                                               final QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        // This ZKTime5 variant does not touch DataRequestUtil's mock mode, unlike
        // queryWorkHourOfLastweek.
        Log.e(TAG, "queryZKTime5NearestWeekWork begin:");
        // The extra attDate and pageSize arguments are placed in the payload unchanged, alongside
        // jobNumber, cmpId and empId.
        ZKMessage msg = generateMessageForNearestWeekWork(jobNumber, cmpId, empId, attDate, pageSize);

        // The request goes to zktime5/queryNearestWeekWork, given by its path constant.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ZKTIME5_WORK_HOUR_FROM_LASTWEEK, msg,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e(TAG, "queryZKTime5NearestWeekWork fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            Log.d(TAG, "queryZKTime5NearestWeekWork success response:" + new String(bytes, "utf-8"));
                            // Parsing is shared with queryWorkHourOfLastweek, so the reply is
                            // turned into ZKWeekdayWorkHour records taken from
                            // results.nearestDays.
                            parseWorkHourOfLastweekResp(new String(bytes, "utf-8"), ZKWeekdayWorkHour.class, callback);
                        } catch (UnsupportedEncodingException ex) {
                            Log.e(TAG, Log.getStackTraceString(ex));
                        }
                    }

                });
    }

    /**
     * 查询zk time 5，上个月的排行榜
     *
     * @param context    上下文
     * @param yearMonth  年月
     * @param curPage    当前页数
     * @param cmpId      公司ID
     * @param pageSize   分页数据条数
     * @param callback   回调的对象
     * @return RequestHandle
     * @throws Exception ex
     */
    protected static RequestHandle queryZKTime5LastMonthWorkRank(final Context context, String yearMonth,
                                                                 int curPage, long cmpId, int pageSize,
                                                                 final QueryListCallback<ZKWorkaholicsRank> callback)
            throws Exception {
        // Every log line in this method carries the text queryZKTime5NearestWeekWork, so that text
        // is what finds this request in the log.
        Log.e(TAG, "queryZKTime5NearestWeekWork begin:");
        // The four arguments become yearMonth, curPage, cmpId and pageSize keys; yearMonth is sent
        // as the caller's string, with no format check.
        ZKMessage msg = generateMessageForLastMonthWorkRank(yearMonth, curPage, cmpId, pageSize);

        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ZKTIME5_LAST_MONTH_WORK_RANK, msg,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        Log.e(TAG, "queryZKTime5NearestWeekWork fail code:" + statusCode);
                        IZKException ex = new ZKHttpException(statusCode);
                        callback.done(null, null, ex);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        try {
                            Log.d(TAG, "queryZKTime5NearestWeekWork success response:" + new String(bytes, "utf-8"));
                            // parseWorkHourOfLastMonthResp takes its records from
                            // results.monthWorkRankList and converts them to ZKWorkaholicsRank.
                            parseWorkHourOfLastMonthResp(
                                    new String(bytes, "utf-8"), ZKWorkaholicsRank.class, callback);
                        } catch (UnsupportedEncodingException ex) {
                            Log.e(TAG, Log.getStackTraceString(ex));
                        }
                    }

                });
    }

    /**
     * Only the praise request names the company key companyId; every other builder in this class
     * uses cmpId.
     */
    private static ZKMessage generateMessageForPraiseToEmployee(long cmpId, long myEmpId, long praisedEmpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyId", cmpId);
        params.put("empId", myEmpId);
        params.put("givedEmpId", praisedEmpId);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    // 查询昨天的排行榜
    private static ZKMessage generateMessageForQueryWorkaholicsRankOfYesterday(long cmpId, int curPage, int pageSize) {
        // Parameters are held in a HashMap, so their order in the serialized payload is not fixed;
        // only the key names matter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        params.put("curPage", curPage);
        params.put("pageSize", pageSize);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    // 查询最近7天的工作时间
    private static ZKMessage generateMessageForQueryWorkHourOfLastweek(long cmpId, long empId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", cmpId);
        params.put("empId", empId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Five parameters are sent for the ZKTime5 nearest-week query; attDate is passed as the long
     * the caller supplied, with no conversion.
     */
    private static ZKMessage generateMessageForNearestWeekWork(String jobNumber, long cmpId, long empId, long attDate, int pageSize) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("jobNumber", jobNumber);
        params.put("cmpId", cmpId);
        params.put("empId", empId);
        params.put("attDate", attDate);
        params.put("pageSize", pageSize);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * 查询上个月勤奋考排行接口
     *
     * @param yearMonth  年月
     * @param curPage    数据当前页面
     * @param cmpId      公司ID
     * @param pageSize   数据分页大小
     * @return ZKMessage
     */
    private static ZKMessage generateMessageForLastMonthWorkRank(String yearMonth, int curPage, long cmpId, int pageSize) {

        // Keys must match the server's names exactly, for example yearMonth and curPage.
        Map<String, Object> params = new HashMap<>();
        params.put("yearMonth", yearMonth);
        params.put("curPage", curPage);
        params.put("cmpId", cmpId);
        params.put("pageSize", pageSize);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * The callback is raw-typed, so the list built from clazz reaches the caller unchecked; the
     * caller's type parameter must match clazz.
     */
    private static void parseWorkaholicsRank(String response, Class<?> clazz, QueryListCallback callback) {
        try {
            // Any exception from here to the end, including a missing field, is turned into a
            // ZKParseJsonException for the caller, with the cause only logged.
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            String respCode = respHelper.getCode();
            // Success is decided by comparing the code with the literal 00000000, instead of
            // calling checkIsOperationSuccessful as the other parsers do. A null code throws,
            // which the catch block reports as a parse error.
            if (!respCode.equals("00000000")) {
                IZKException ex = new ZKOperateFailException(respCode, respHelper.getMessage());
                callback.done(null, null, ex);
                return;
            }

            JSONObject payload = respHelper.getPayload();
            // The head map starts from what initCallbackParams builds out of the response message;
            // the entries below are added on top of it.
            Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
            // getIntValue yields 0 when stdDayH is absent, while the getInteger calls below yield
            // null, so paging entries may be null in the head map.
            payloadHead.put(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS, payload.getIntValue(ZKWorkaholicsAPI.KEY_STD_DAY_HOURS));
            payloadHead.put("curPage", payload.getInteger("curPage"));
            payloadHead.put("pageSize", payload.getInteger("pageSize"));
            payloadHead.put("totalPages", payload.getInteger("totalPages"));
            payloadHead.put("totalRecords", payload.getInteger("totalRecords"));
            // workDay is read with getLong, so it is null in the head map when the payload lacks
            // it.
            payloadHead.put(ZKWorkaholicsAPI.KEY_WORKDAY, payload.getLong(ZKWorkaholicsAPI.KEY_WORKDAY));
            // If getResults returns something other than a JSONArray, the cast throws and the
            // caller receives a ZKParseJsonException.
            JSONArray records = (JSONArray) respHelper.getResults(payload, true);
            // dataFmt tells parseQueryResults how the records are encoded; getIntValue gives 0
            // when the field is missing.
            List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), clazz,
                    payload.getIntValue("dataFmt"));

            // On success the exception argument is null and both the head map and the list are
            // filled.
            callback.done(payloadHead, recordlist, null);
        } catch (Exception ex) {
            IZKException exception = new ZKParseJsonException();
            Log.e(TAG, Log.getStackTraceString(ex));
            callback.done(null, null, exception);
        }

    }

    /**
     * The callback is raw-typed here as well, so the records in the list are whatever clazz
     * produces.
     */
    private static void parseWorkHourOfLastweekResp(String response, Class<?> clazz, QueryListCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            //解析公共返回头，如果状态码错误，则直接返回错误
            IZKException ex = respHelper.checkIsOperationSuccessful();
            if (ex != null) {
                callback.done(null, null, ex);
                return;
            }
            JSONObject payload = respHelper.getPayload();
            // Unlike parseWorkaholicsRank, no paging or stdDayH entries are added, so the head map
            // holds only what initCallbackParams builds.
            Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

            // A missing results object makes getJSONObject return null, and the chained call
            // throws; the catch block then reports a parse error.
            JSONArray records = payload.getJSONObject("results").getJSONArray("nearestDays");

            Log.d(TAG, "queryWorkHourOfLastweek success records:" + records.toString());
            List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), clazz,
                    payload.getIntValue("dataFmt"));

            // recordlist.size() would throw if parseQueryResults returned null, so that case also
            // ends in the catch block.
            Log.d(TAG, "queryWorkHourOfLastweek success recordlist:" + recordlist.size());
            callback.done(payloadHead, recordlist, null);
        } catch (Exception ex) {
            // Here the callback is called before the stack trace is logged; the order has no
            // effect on the result.
            IZKException exception = new ZKParseJsonException();
            callback.done(null, null, exception);
            Log.e(TAG, Log.getStackTraceString(ex));
        }

    }

    /**
     * 上个月的排行榜
     *
     * @param response 网络返回的数据
     * @param clazz    解析数据的目标类
     * @param callback 回调对象
     */
    private static void parseWorkHourOfLastMonthResp(String response, Class<?> clazz, QueryListCallback callback) {
        // Same flow as parseWorkHourOfLastweekResp; only the array name under results differs.
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            //解析公共返回头，如果状态码错误，则直接返回错误
            IZKException ex = respHelper.checkIsOperationSuccessful();
            if (ex != null) {
                callback.done(null, null, ex);
                return;
            }
            JSONObject payload = respHelper.getPayload();
            Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

            // The ranking list is expected at results.monthWorkRankList. If it is missing,
            // getJSONArray returns null and records.toString() throws into the catch block.
            JSONArray records = payload.getJSONObject("results").getJSONArray("monthWorkRankList");

            // These log lines reuse the queryWorkHourOfLastweek wording even though they come from
            // the monthly ranking parser.
            Log.d(TAG, "queryWorkHourOfLastweek success records:" + records.toString());
            List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), clazz, payload.getIntValue("dataFmt"));

            Log.d(TAG, "queryWorkHourOfLastweek success recordlist:" + recordlist.size());
            // The head map carries no paging totals here, even though curPage and pageSize were
            // sent.
            callback.done(payloadHead, recordlist, null);
        } catch (Exception ex) {
            // A malformed reply reaches the caller only as a ZKParseJsonException; the cause stays
            // in the log.
            IZKException exception = new ZKParseJsonException();
            callback.done(null, null, exception);
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }
}
