package com.dranolix.android.api.attendance;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.attendance.meta.ZKAttSubevent;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfAll;
import com.dranolix.android.api.attendance.meta.ZKAttSumDetailOfPerson;
import com.dranolix.android.api.attendance.meta.ZKAttendance;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKFieldAttRecord;
import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;

/**
 * Static entry point for attendance queries. Every method forwards its arguments to
 * ZKAttendanceAPIImpl and returns that call's RequestHandle, which can cancel the asynchronous
 * request. Results and errors arrive only through the callback.
 */
public class ZKAttendanceAPI {

    /**
     * 查询个人签到记录
     *
     * @param context
     * @param empID
     * @param companyID
     * @param startTime
     * @param endTime
     * @param callback
     * @return
     */
    public static RequestHandle queryPersonalAttLogs(Context context, long empID, long companyID, long startTime, long endTime, QueryListCallback<ZKAttendance> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttLogs(context, empID, companyID, startTime, endTime, callback);
    }

    /**
     * 按月查询个人考勤汇总
     *
     * @param context
     * @param month
     * @param empId
     * @param companyID
     * @param callback
     * @return
     */
    public static RequestHandle queryPersonalAttStatistics(Context context, String month, long empId, long companyID, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        // The public name differs from the implementation method it calls. The month string is
        // forwarded as given, and no format check happens at this layer.
        return ZKAttendanceAPIImpl.queryPersonalAttSum(context, month, empId, companyID, callback);
    }


    /**
     * 按时间段查询企业内所有人的考勤汇总信息
     *
     * @param context
     * @param companyID
     * @param startTime
     * @param endTime
     * @param callback
     * @return
     */
    public static RequestHandle queryAllAttStatistics(Context context, long companyID, long startTime, long endTime, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAllAttSum(context, companyID, startTime, endTime, callback);
    }


    /**
     * 按考勤详细类型查询企业内所有人的考勤汇总信息
     *
     * @param context
     * @param companyID
     * @param callback
     * @return
     */
    public static RequestHandle queryAllAttStatisticsByType(Context context, long companyID, int currentPage, int pageSize, long startTime, long endTime, String attSubevent, QueryListCallback<ZKAttSumDetailOfAll> callback) throws Exception {
        // Paging values and the subevent string pass through unchanged. This overload is picked by
        // its parameter list and delivers ZKAttSumDetailOfAll records.
        return ZKAttendanceAPIImpl.queryAllAttSumByType(context, companyID, currentPage, pageSize, startTime, endTime, attSubevent, callback);
    }

    /**
     * 按考勤详细类型查询个人的考勤汇总信息
     *
     * @param context
     * @param empID
     * @param companyID
     * @param currentPage
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param attSubevent
     * @param callback
     * @return
     */
    public static RequestHandle queryPersonalAttStatisticsByType(Context context, long empID, long companyID, int currentPage, int pageSize, long startTime, long endTime, String attSubevent, QueryListCallback<ZKAttSumDetailOfPerson> callback) throws Exception {

        // Two methods share this name. This one takes a numeric empID first and yields
        // ZKAttSumDetailOfPerson. The one below takes a job number and an id and yields
        // ZKTime5AttDetail.
        return ZKAttendanceAPIImpl.queryPersonalAttSumByType(context, empID, companyID, currentPage, pageSize, startTime, endTime, attSubevent, callback);
    }

    /**
     * 按考勤类型查询个人的考勤明细（ZKTime5）
     *
     * @param context
     * @param jobNumber
     * @param empId
     * @param companyId
     * @param currentPage
     * @param pageSize
     * @param id
     * @param startTime
     * @param endTime
     * @param type
     * @param callback
     * @return
     */
    public static RequestHandle queryPersonalAttStatisticsByType(Context context, String jobNumber, long empId, long companyId, int currentPage, int pageSize, String id, long startTime, long endTime, String type, QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryPersonalAttStatisticsByType(context, jobNumber, empId, companyId, currentPage, pageSize, id, startTime, endTime, type, callback);
    }

    /**
     * 按考勤类型查询所有人的考勤明细（ZKTime5）
     *
     * @param context
     * @param id
     * @param jobNumber
     * @param empId
     * @param companyId
     * @param currentPage
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param type
     * @param callback
     * @return
     */
    public static RequestHandle queryAllAttStatisticsByType(Context context, String id, String jobNumber, long empId, long companyId, int currentPage, int pageSize, long startTime, long endTime, String type, QueryListCallback<ZKTime5AttDetail> callback) throws Exception {
        // Argument order changes here. id is the second parameter of this method but goes last in
        // the implementation call, after type. Keep this mapping if either signature is reordered.
        return ZKAttendanceAPIImpl.queryAllAttStatisticsByType(context, jobNumber, empId, companyId, currentPage, pageSize, startTime, endTime, type, id, callback);
    }

    /**
     * 按类型查询所有人的详细考勤事件类别
     *
     * @param context
     * @param comId
     * @param attType
     * @param callback
     * @return
     */
    public static RequestHandle queryAttSubeventByType(Context context, long comId, String attType, QueryListCallback<ZKAttSubevent> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryAttSubeventByType(context, comId, attType, callback);
    }


    /**
     * 查询外勤打卡记录
     *
     * @param context
     * @param mEmployeeId
     * @param mCompanyId
     * @param curPage
     * @param pageSize
     * @return
     */
    public static RequestHandle queryFieldRecord(Context context, long mEmployeeId, long mCompanyId, int curPage, int pageSize, QueryListCallback<ZKFieldAttRecord> callback) throws Exception {
        return ZKAttendanceAPIImpl.queryFieldRecord(context, mEmployeeId, mCompanyId, curPage, pageSize, callback);
    }

    /**
     * 预打卡
     *
     * @param context
     * @param coorWeft
     * @param reason
     * @param empId
     * @param coorLongitude
     * @param cmpId
     * @param callback
     * @return
     */
    public static RequestHandle preSignCard(Context context, double coorWeft, String reason, long empId, double coorLongitude, long cmpId, OperateCallback callback) throws Exception {
        // The two coordinates are not adjacent in the parameter list, so check each position when
        // editing the forwarding call.
        return ZKAttendanceAPIImpl.preSignCard(context, coorWeft, reason, empId, coorLongitude, cmpId, callback);
    }

    /**
     * 查询自己的月考勤报表
     *
     * @param context
     * @param yearMonth
     * @param cmpId
     * @param callback
     * @return
     */
    public static RequestHandle queryZKTime5MyAttSum(Context context, String jobNumber, String yearMonth, long empId, long cmpId, OperateCallback callback) throws Exception {
        // Unlike the list queries, both monthly report methods take an OperateCallback rather than
        // a typed QueryListCallback.
        return ZKAttendanceAPIImpl.queryZKTime5MyAttSum(context, jobNumber, yearMonth, empId, cmpId, callback);
    }

    /**
     * 查询所有人的月考勤报表
     *
     * @param context
     * @param yearMonth
     * @param cmpId
     * @param callback
     * @return
     */
    public static RequestHandle queryZKTime5AllAttSum(Context context, String yearMonth, long cmpId, OperateCallback callback) throws Exception {
        return ZKAttendanceAPIImpl.queryZKTime5AllAttSum(context, yearMonth, cmpId, callback);
    }

    /**
     * 获取人员考勤记录明细
     *
     * @param context
     * @param empId
     * @param jobNumber
     * @param cmpId
     * @param startTime
     * @param endTime
     * @param id
     * @param pageSize
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle queryZKTime5PersonalAttLogs(Context context, long empId, String jobNumber, long cmpId,
                                                            long startTime, long endTime, String id,
                                                            int pageSize, QueryListCallback<ZKAttendance> callback) throws Exception {

        // This query takes a page size but no page number. The id string is forwarded alongside
        // it.
        return ZKAttendanceAPIImpl.queryZKTime5PersonalAttLogs(context, empId, jobNumber, cmpId, startTime, endTime, id, pageSize, callback);
    }
}
