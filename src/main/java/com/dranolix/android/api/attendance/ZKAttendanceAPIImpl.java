/*
 * Wraps attendance queries and one pre-sign-card operation as static calls. Each call builds a
 * parameter map, wraps it in a ZKPayload and ZKMessage, and sends it asynchronously through
 * ZKTimeCubeHelper.sendRequest. Replies arrive on a handler bound to the main looper. An HTTP
 * failure becomes a ZKHttpException carrying only the status code, while a successful body is
 * decoded as UTF-8 and given to a parser in this class or in ZKTimeCubeHelper. The parsers first
 * check the reported operation result, then fill a head map and, for list queries, deserialize
 * records into the caller's class. Several calls set the static DataRequestUtil mock mode to 2
 * before sending and to 3 in their handlers, so that mode is state shared with every other user of
 * DataRequestUtil.
 */
package com.dranolix.android.api.attendance;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKFieldAttRecord;
import com.dranolix.android.api.attendance.meta.ZKTime5AllAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5AllTotal;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.attendance.meta.ZKTime5MyAtt;
import com.dranolix.android.api.attendance.meta.ZKTime5MyTotal;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.exception.ZKHttpException;
import com.dranolix.android.api.exception.ZKOperateFailException;
import com.dranolix.android.api.exception.ZKParseJsonException;
import com.dranolix.android.api.message.ZKMessage;
import com.dranolix.android.api.message.ZKMessageConstants;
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
 * Package-private holder of static methods with no instance state; each query returns the loopj
 * RequestHandle from sendRequest, so the caller can track or cancel the pending request.
 */
class ZKAttendanceAPIImpl {
    /**
     * Every log line in this class is tagged with the canonical name of ZKMessageConstants, not
     * with this class's name.
     */
    private static final String TAG = ZKMessageConstants.class.getCanonicalName();

    /**
     * Request path used by preSignCard.
     */
    private static final String URL_PRESIGNCARD="att/preSignCard";

    /** 查询单位所有人的考勤汇总 */
    private static final String URL_SUBFIX_QUERY_ALL_ATT_STATISTICS = "att/queryAllAttStatistics";

    /** 获取所有人单类型不正常考勤汇总 */
    private static final String URL_SUBFIX_QUERY_ALL_ATT_STATISTICS_BY_TYPE = "zktime5/queryAllAttStatisticsByType";
    /** 按照类型获取考勤时间段 */
    private static final String URL_SUBFIX_QUERY_ATT_SUBEVENT_BY_TYPE = "att/queryAttSubeventByType";
    /** 查看外勤打卡记录*/
    private static final String URL_SUBFIX_QUERY_FIELD_RECORD = "att/queryPersonalFieldAttLogs";
    /** 查看个人考勤记录*/
    private static final String URL_SUBFIX_QUERY_PERSONAL_ATT_LOGS = "att/queryPersonalAttLogs";
    /** 获取个人考勤汇总信息 */
    private static final String URL_SUBFIX_QUERY_PERSONAL_ATT_STATISTICS = "v1/myStatistics";
    /** 分类获取个人不正常考勤信息 */
    private static final String URL_SUBFIX_QUERY_PERSONAL_ATT_STATISTICS_BY_TYPE = "zktime5/personalAttStatisticsByType";

    /** 我的考勤汇总*/
    private static final String URL_SUBFIX_QUERY_PERSONAL_ZKTIME5_MY_STATISTICS = "zktime5/myStatistics";
    /** 所有人考勤汇总*/
    private static final String URL_SUBFIX_QUERY_ZKTIME5_ALL_ATT_STATISTICS = "zktime5/queryAllAttStatistics";
    /** 查看个人考勤记录*/
    private static final String URL_SUBFIX_QUERY_ZKTIME5_PERSONAL_ATT_LOGS = "zktime5/queryPersonalAttLogs";

    /**
     * Asks for the company-wide summary over the given time bounds under the request name
     * Att.QueryAllAttStatistics. The callback gets a head map with totoalPersons and abnormalTimes
     * plus a list of ZKAttendanceSummary, or null, null and an exception.
     */
    protected static RequestHandle queryAllAttSum(Context context, final long companyId,final long starttime,final long endtime, final QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        // The mode is set to 2 before the request leaves, and both handlers set it to 3. Because
        // the setting is static, an overlapping request that also sets it can change it before
        // this reply arrives.
        DataRequestUtil.setMockMode(2);
        // Giving the handler the main looper makes onFailure and onSuccess run on the UI thread,
        // so callbacks can update views but should not block.
        return ZKTimeCubeHelper.sendRequest(context,"Att.QueryAllAttStatistics", generateMessageForQueryAllAttSum(companyId,starttime,endtime), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryAllAttSum fail code:"
                        + statusCode);
                DataRequestUtil.setMockMode(3);
                // Only the status code is kept; the Throwable and any error body are not passed
                // on.
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryAllAttSum response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    // The debug log above decodes with the platform default charset, while parsing
                    // names UTF-8 explicitly.
                    parseAllSummaryResult( new String(responseBody, "utf-8"), ZKAttendanceSummary.class,  callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Pages through company-wide entries of one type, using cur_page and page_size. The type
     * string picks both the request name and the type parameter, and the reply is parsed as a page
     * of ZKAttSumDetailOfAll.
     */
    protected static RequestHandle queryAllAttSumByType(Context context, final long companyId,final int cur_page,final int page_size, final long starttime, final long endtime, String type, final QueryListCallback<ZKAttSumDetailOfAll> callback) throws Exception {
        DataRequestUtil.setMockMode(2);

        // Six exact labels are recognised, each mapping to a name ending in Trip, OT, Absent,
        // AskLeave, EarlyLeave or Late. Calling equals on the literal means a null type does not
        // throw here; like any unmatched value, it leaves fileName as the empty string.
        String fileName = "";
        if ("出差".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeTrip";
        } else if ("加班".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeOT";
        } else if ("旷工".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeAbsent";
        } else if ("请假".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeAskLeave";
        } else if ("早退".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeEarlyLeave";
        } else if ("迟到".equals(type)) {
            fileName = "Att.QueryAllAttStatisticsByTypeLate";
        }

        // The type label is still sent unchanged in the params, whichever name was chosen above.
        return ZKTimeCubeHelper.sendRequest(context, fileName, generateMessageForQueryAllAttSumByType(companyId, cur_page,page_size, starttime, endtime, type), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryAllAttSumByType fail code:" + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryAllAttSumByType response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKAttSumDetailOfAll.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Each call builds a fresh map, so messages never share parameters; the long arguments are
     * boxed as Long under cmpId, startTime and endTime.
     */
    private static ZKMessage generateMessageForQueryAllAttSum(long companyId,long starttime,long endtime) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("startTime",starttime);
        params.put("endTime",endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Same keys as the plain summary builder plus curPage, pageSize and the raw type label; for
     * example cur_page 1 and page_size 20 put Integer 1 and Integer 20 under those keys.
     */
    private static ZKMessage generateMessageForQueryAllAttSumByType(long companyId, int cur_page, int page_size, long starttime, long endtime, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("curPage", cur_page);
        params.put("pageSize", page_size);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        params.put("type", type);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }


    /**
     * Uses a path constant rather than a request name, and never touches the mock mode.
     */
    protected static RequestHandle queryAttSubeventByType(Context context, final long companyId, String attType, final QueryListCallback<ZKAttSubevent> callback) throws Exception {
        // The builder runs once for this error-level log line and again for the request, so the
        // logged message is built separately from the same inputs.
        Log.e(TAG, "queryAttSubeventByType request:" + generateMessageForQueryAttSubeventByType(companyId, attType));
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ATT_SUBEVENT_BY_TYPE, generateMessageForQueryAttSubeventByType(companyId, attType), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryAttSubeventByType fail code:"
                        + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryAttSubeventByType response:" + new String(responseBody));
                try {
                    // The body is parsed as a plain list of ZKAttSubevent, not as a page.
                    ZKTimeCubeHelper.parseListResponse( new String(responseBody, "utf-8"),  ZKAttSubevent.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private static ZKMessage generateMessageForQueryAttSubeventByType(long companyId, String attType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmpId", companyId);
        params.put("type", attType);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Pages through one employee's field attendance records with cur_page and page_size; no time
     * range is sent.
     */
    protected static RequestHandle queryFieldRecord(Context context, final long empId, final long companyId,final int cur_page, final int page_size, final QueryListCallback<ZKFieldAttRecord> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_FIELD_RECORD, generateMessageForQueryFieldRecord(empId, companyId, cur_page, page_size), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryFieldRecord fail code:"
                        + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded twice, once for the log and once for parsing.
                    Log.d(TAG, "queryFieldRecord success response:" + new String(responseBody, "utf-8"));
                    ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKFieldAttRecord.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * empId and cmpId are boxed as Long, and the paging values as Integer.
     */
    private static ZKMessage generateMessageForQueryFieldRecord(long empId,long companyId,int cur_page,int page_size) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", companyId);
        params.put("curPage", cur_page);
        params.put("pageSize", page_size);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Sends the employee and company ids and the time range under the request name
     * Att.QueryPersonalAttLogs, after setting the mock mode to 2; the reply is parsed as a page of
     * ZKAttendance.
     */
    protected static RequestHandle queryPersonalAttLogs(Context context, final long empId, final long companyId,final long starttime, final long endtime, final QueryListCallback<ZKAttendance> callback) throws Exception {
        DataRequestUtil.setMockMode(2);
        return ZKTimeCubeHelper.sendRequest(context,"Att.QueryPersonalAttLogs", generateMessageForQueryPersonalAttLogs(empId, companyId, starttime, endtime), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryPersonalAttLogs fail code:"
                        + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "queryPersonalAttLogs success response:" + new String(responseBody, "utf-8"));
                    DataRequestUtil.setMockMode(3);
                    // Here the mode is reset inside the try block after the log decode, rather
                    // than before it as in the other handlers.
                    ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKAttendance.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    private static ZKMessage generateMessageForQueryPersonalAttLogs(long empId, long companyId, long starttime, long endtime) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", companyId);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Asks for one employee's summary for yearMonth under the request name
     * Att.PersonalAttStatistics. The reply goes through parsePersonSummaryResult into a head map
     * of per-person totals plus a ZKAttendanceSummary list.
     */
    protected static RequestHandle queryPersonalAttSum(Context context, final String yearMonth, final long empId, final long companyId, final QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context,"Att.PersonalAttStatistics", generateMessageForQueryPersonalAttSum(yearMonth, empId, companyId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryPersonalAttSum fail code:"
                        + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryPersonalAttSum response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    parsePersonSummaryResult( new String(responseBody, "utf-8"), ZKAttendanceSummary.class,  callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * yearMonth is sent as the String given, whereas the ZKTime5 builders below convert it to
     * Integer.
     */
    private static ZKMessage generateMessageForQueryPersonalAttSum(String yearMonth, long empId, long companyId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("yearMonth", yearMonth);
        params.put("empId", empId);
        params.put("cmpId", companyId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * The callback receives ZKTime5AttDetail rows taken from the punchEventList of the reply, with
     * id and punchEventListCount in the head map when the reply has them.
     */
    protected static RequestHandle queryPersonalAttStatisticsByType(Context context, final String jobNumber, final long empId, final long companyId, final int cur_page, final int page_size,
                                                                    final String id, final long starttime, final long endtime, final String type, final QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        // The shared builder sends type under the key "subType".
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_PERSONAL_ATT_STATISTICS_BY_TYPE, generateMessageZKTime5AllAtt(jobNumber, empId, companyId, starttime, endtime, id, cur_page, page_size, type), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryPersonalAttStatisticsByType fail code:" + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryPersonalAttStatisticsByType response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    parsePersonalAttLogsResult(new String(responseBody, "utf-8"), ZKTime5AttDetail.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Parameter order differs from queryPersonalAttStatisticsByType: here type comes before id, so
     * callers switching between the two must reorder their arguments.
     */
    protected static RequestHandle queryAllAttStatisticsByType(Context context, final String jobNumber, final long empId, final long companyId, final int cur_page, final int page_size,
                                                               final long starttime, final long endtime, final String type, final String id, final QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        // It uses the same nine-argument builder as the personal variant, so the two requests
        // differ only in path.
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ALL_ATT_STATISTICS_BY_TYPE, generateMessageZKTime5AllAtt(jobNumber, empId, companyId, starttime, endtime, id, cur_page,page_size,type), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryAllAttStatisticsByType fail code:" + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryAllAttStatisticsByType response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    // Reuses the personal-log parser, so this reply must also carry results with a
                    // punchEventList array.
                    parsePersonalAttLogsResult(new String(responseBody, "utf-8"), ZKTime5AttDetail.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * Reports through an OperateCallback, so the result is one head map and not a list. yearMonth
     * is converted to Integer while the message is built, so a null or non-numeric value throws
     * NumberFormatException to the caller before any request is sent.
     */
    protected static RequestHandle queryZKTime5MyAttSum(Context context, final String jobNumber, final String yearMonth, final long empId, final long companyId, final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_PERSONAL_ZKTIME5_MY_STATISTICS, generateMessageZKTime5MyAtt(jobNumber, yearMonth, empId, companyId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryZKTime5PersonalAttSum fail code:"
                        + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                // OperateCallback takes two arguments: the result object and the error.
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryZKTime5PersonalAttSum response:" + new String(responseBody));
                try {
                    parseZKTime5MyAttResult(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Company-wide counterpart of queryZKTime5MyAttSum. It uses the same Integer conversion of
     * yearMonth, and its reply is read for allTotal and allStatistics.
     */
    protected static RequestHandle queryZKTime5AllAttSum(Context context, final String yearMonth, final long companyId, final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_SUBFIX_QUERY_ZKTIME5_ALL_ATT_STATISTICS, generateMessageZKTime5AllAtt(yearMonth, companyId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryZKTime5AllAttSum fail code:"
                        + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryZKTime5AllAttSum response:" + new String(responseBody));
                try {
                    parseZKTime5AllAttResult(new String(responseBody, "utf-8"), callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * The signature lists empId before jobNumber, but the builder takes jobNumber first, and the
     * call below passes them in the builder's order.
     */
    protected static RequestHandle queryZKTime5PersonalAttLogs(Context context,  final long empId, final String jobNumber, final long companyId, final long startTime, final long endTime, final  String id, final int pageSize, final QueryListCallback<ZKAttendance> callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context,URL_SUBFIX_QUERY_ZKTIME5_PERSONAL_ATT_LOGS, generateMessageZKTime5PersonalAttLogs(jobNumber, empId, companyId, startTime, endTime, id, pageSize), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryPersonalAttLogs fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryPersonalAttLogs response:" + new String(responseBody));
                try {
                    // Unlike queryPersonalAttLogs, which uses parsePageResponse, this reply is
                    // read from results.punchEventList into ZKAttendance objects.
                    parsePersonalAttLogsResult(new String(responseBody, "utf-8"), ZKAttendance.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Only two labels are mapped here, to names ending in Trip and OT; any other type leaves
     * fileName as the empty string, including the four extra labels the company-wide variant
     * accepts.
     */
    protected static RequestHandle queryPersonalAttSumByType(Context context, final long empId, final long companyId,final int cur_page, final int page_size, final long starttime, final long endtime,final String type, final QueryListCallback<ZKAttSumDetailOfPerson> callback) throws Exception {
        DataRequestUtil.setMockMode(2);

        String fileName = "";
        if ("出差".equals(type)) {
            fileName = "Att.PersonalAttStatisticsByTypeTrip";
        } else if ("加班".equals(type)) {
            fileName = "Att.PersonalAttStatisticsByTypeOT";
        }

        return ZKTimeCubeHelper.sendRequest(context, fileName, generateMessageForQueryPersonalAttSumByType(empId, companyId,cur_page,page_size,starttime,endtime,type), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "queryPersonalAttSumByType fail code:"
                        + statusCode);
                DataRequestUtil.setMockMode(3);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, null, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "queryPersonalAttSumByType response:" + new String(responseBody));
                DataRequestUtil.setMockMode(3);
                try {
                    ZKTimeCubeHelper.parsePageResponse(new String(responseBody, "utf-8"), ZKAttSumDetailOfPerson.class, callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }


    /**
     * Integer.valueOf turns a digit string such as "123" into Integer 123; null, non-digit text or
     * a value above 2147483647 throws NumberFormatException, which surfaces from the query method.
     */
    private static ZKMessage generateMessageZKTime5MyAtt(String jobNumber, String yearMonth, long empId, long companyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("jobNumber", jobNumber);
        params.put("yearMonth", Integer.valueOf(yearMonth));
        params.put("empId", empId);
        params.put("cmpId", companyId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Two-argument overload, used only by queryZKTime5AllAttSum; the nine-argument overload
     * further down shares its name.
     */
    private static ZKMessage generateMessageZKTime5AllAtt(String yearMonth, long companyId) {
        Map<String, Object> params = new HashMap<>();
        params.put("yearMonth", Integer.valueOf(yearMonth));
        params.put("cmpId", companyId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Paging keys are only id and pageSize; no curPage is sent, unlike the by-type builder below.
     */
    private static ZKMessage generateMessageZKTime5PersonalAttLogs(String jobNumber, long empId, long companyId, long startTime, long endTime, String id, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("jobNumber", jobNumber);
        params.put("empId", empId);
        params.put("cmpId", companyId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("id", id);
        params.put("pageSize", pageSize);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Used by both statistics-by-type queries, so its key set defines the request shape for both
     * paths; cur_page is boxed as Integer under curPage.
     */
    private static ZKMessage generateMessageZKTime5AllAtt(String jobNumber, long empId, long companyId, long startTime, long endTime, String id, int cur_page, int pageSize, String subtype) {
        Map<String, Object> params = new HashMap<>();
        params.put("jobNumber", jobNumber);
        params.put("empId", empId);
        params.put("cmpId", companyId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("id", id);
        params.put("pageSize", pageSize);
        params.put("subType", subtype);
        params.put("curPage", cur_page);

        ZKPayload payload = new ZKPayload();
        payload.setParams(params);

        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * Same keys as the company-wide by-type builder with empId added.
     */
    private static ZKMessage generateMessageForQueryPersonalAttSumByType(long empId, long companyId, int cur_page, int page_size, long starttime, long endtime, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("empId", empId);
        params.put("cmpId", companyId);
        params.put("curPage", cur_page);
        params.put("pageSize", page_size);
        params.put("startTime", starttime);
        params.put("endTime", endtime);
        params.put("type", type);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createMessage(payload);
    }

    /**
     * The callback is a raw type, so the list parsed into class c is passed on without a type
     * check; callers must give a c that matches the callback's element type.
     */
    private static void parseAllSummaryResult(String response, Class<?> c, QueryListCallback callback) {
        try {

            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            // A non-null result means the reply reported a failed operation; it goes to the
            // callback as-is, with no head map or list.
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                // The head map starts from the message fields chosen by initCallbackParams, and
                // the counts below are added to it.
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // fastjson's getIntValue returns 0 for a missing key, so an absent count reads as
                // 0 rather than failing; the key totoalPersons is used exactly as spelled, both
                // when read and in the head map.
                payloadHead.put("totoalPersons", payload.getIntValue("totoalPersons"));
                payloadHead.put("abnormalTimes", payload.getIntValue("abnormalTimes"));

                // The cast to JSONArray throws ClassCastException if the results are not an array,
                // and the catch below turns that into a parse error. The array is serialized back
                // to text because parseQueryResults takes a string together with the payload's
                // dataFmt, which reads as 0 when absent.
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    private static void parseZKTime5MyAttResult(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                // If the payload has no results object, getJSONObject returns null and the
                // containsKey call below throws NullPointerException, which the catch reports as a
                // parse error.
                JSONObject results = respHelper.getPayload().getJSONObject("results");

                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

                // Both sections are optional; with neither key present the callback still gets the
                // head map, just without these entries.
                if (results.containsKey("myTotal")) {
                    JSONObject myTotal = results.getJSONObject("myTotal");
                    // The sub-object is serialized again and parsed with JSON.parseObject into the
                    // typed bean, which is what callers read back from the head map.
                    ZKTime5MyTotal zkTime5MyTotal = JSON.parseObject(myTotal.toString(), ZKTime5MyTotal.class);
                    payloadHead.put("myTotal", zkTime5MyTotal);
                }

                if (results.containsKey("myStatistics")) {
                    JSONObject myStatistics = results.getJSONObject("myStatistics");
                    ZKTime5MyAtt zkTime5MyAtt = JSON.parseObject(myStatistics.toString(), ZKTime5MyAtt.class);
                    payloadHead.put("myStatistics", zkTime5MyAtt);
                }

                // The list argument is not used here; all results travel in the head map under
                // myTotal and myStatistics.
                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as parseZKTime5MyAttResult, reading the allTotal and allStatistics sections into
     * ZKTime5AllTotal and ZKTime5AllAtt.
     */
    private static void parseZKTime5AllAttResult(String response, OperateCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, e);
            } else {
                JSONObject results = respHelper.getPayload().getJSONObject("results");

                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

                // As in the personal parser, either section may be missing without causing an
                // error.
                if (results.containsKey("allTotal")) {
                    JSONObject allTotal = results.getJSONObject("allTotal");
                    ZKTime5AllTotal zkTime5AllTotal = JSON.parseObject(allTotal.toString(), ZKTime5AllTotal.class);
                    payloadHead.put("allTotal", zkTime5AllTotal);
                }

                if (results.containsKey("allStatistics")) {
                    JSONObject allStatistics = results.getJSONObject("allStatistics");
                    ZKTime5AllAtt zkTime5AllAtt = JSON.parseObject(allStatistics.toString(), ZKTime5AllAtt.class);
                    payloadHead.put("allStatistics", zkTime5AllAtt);
                }

                callback.done(payloadHead, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Shared by three queries: both statistics-by-type calls with ZKTime5AttDetail, and
     * queryZKTime5PersonalAttLogs with ZKAttendance.
     */
    private static void parsePersonalAttLogsResult(String response, Class<?> c, QueryListCallback callback) {
        try {
            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                // A missing results object makes the containsKey calls below throw
                // NullPointerException, which the catch reports as a parse error.
                JSONObject results = respHelper.getPayload().getJSONObject("results");

                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());

                if (results.containsKey("id")) {
                    // id and punchEventListCount are copied with their JSON types unchanged and
                    // are not converted to int, unlike the counts in the summary parsers.
                    payloadHead.put("id", results.get("id"));
                }

                if (results.containsKey("punchEventListCount")) {
                    payloadHead.put("punchEventListCount", results.get("punchEventListCount"));
                }

                // punchEventList is required: when it is absent, getJSONArray returns null and
                // toString throws, which the catch reports as a parse error. dataFmt is read from
                // the payload, not from results.
                JSONArray records = results.getJSONArray("punchEventList");
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, respHelper.getPayload().getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Same flow as parseAllSummaryResult, but the head map holds five per-person totals instead of
     * the two company-wide counts.
     */
    private static void parsePersonSummaryResult(String response, Class<?> c, QueryListCallback callback) {
        try {

            ZKResponseMessageHelper respHelper = new ZKResponseMessageHelper(response);
            ZKOperateFailException e = respHelper.checkIsOperationSuccessful();
            if (e != null) {
                callback.done(null, null, e);
            } else {
                JSONObject payload = respHelper.getPayload();
                Map<String, Object> payloadHead = ZKResponseMessageHelper.initCallbackParams(respHelper.getMessage());
                // Each total is read with getIntValue, so any that is missing reads as 0.
                payloadHead.put("workDays", payload.getIntValue("workDays"));
                payloadHead.put("workHours", payload.getIntValue("workHours"));
                payloadHead.put("standardDays", payload.getIntValue("standardDays"));
                payloadHead.put("standardHours", payload.getIntValue("standardHours"));
                payloadHead.put("abnormalH", payload.getIntValue("abnormalH"));

                // As in the company-wide parser, the results must be a JSON array, or the cast
                // throws and the caller gets a parse error.
                JSONArray records = (JSONArray) respHelper.getResults(payload, true);
                List<?> recordlist = ZKTimeCubeHelper.parseQueryResults(records.toString(), c, payload.getIntValue("dataFmt"));

                callback.done(payloadHead, recordlist, null);
            }
        } catch (Exception e) {
            IZKException ex = new ZKParseJsonException();
            callback.done(null, null, ex);
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }
    /**
     * Sends the coordinates, reason, employee id and company id to the preSignCard path. A
     * successful body goes to parseNoPayloadResp with the OperateCallback, and an HTTP failure
     * reaches the callback as a ZKHttpException. The mock mode is not touched.
     */
    protected static RequestHandle preSignCard(Context context,double coorWeft,String reason ,long empId,double coorLongitude,long cmpId,final OperateCallback callback) throws Exception {
        return ZKTimeCubeHelper.sendRequest(context, URL_PRESIGNCARD, generateMessageForPreSignCard(coorWeft,reason,empId,coorLongitude,cmpId), new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {

                Log.e(TAG, "preSignCard fail code:" + statusCode);
                IZKException e = new ZKHttpException(statusCode);
                callback.done(null, e);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Log.d(TAG, "preSignCard success response:" + new String(responseBody, "utf-8"));
                    // The body is decoded twice, once for the log and once for the parser.
                    ZKTimeCubeHelper.parseNoPayloadResp(new String(responseBody, "utf-8") , callback);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }
    /**
     * Unlike every other builder here, the message is created with createDataSyncMessage, which
     * takes cmpId a second time outside the params map.
     */
    private static ZKMessage generateMessageForPreSignCard(double coorWeft,String reason,long empId,double coorLongitude,long cmpId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both coordinates are boxed as Double, so they are serialized with their fractional parts
        // rather than as whole numbers.
        params.put("coorWeft", coorWeft);
        params.put("reason", reason);
        params.put("empId", empId);
        params.put("coorLongitude", coorLongitude);
        params.put("cmpId", cmpId);
        ZKPayload payload = new ZKPayload();
        payload.setParams(params);
        return ZKTimeCubeHelper.createDataSyncMessage(cmpId, payload);
    }
}
