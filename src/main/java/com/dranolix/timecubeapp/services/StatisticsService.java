/*
 * Eagerly created singleton whose methods pass their arguments, in the same order, to the
 * attendance and workaholics APIs and return at once. Results arrive through the supplied
 * callbacks. Each method is declared to throw Exception, so callers must handle failures both
 * there and in the callback.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.dranolix.android.api.attendance.ZKAttendanceAPI;
import com.dranolix.android.api.attendance.ZKWorkaholicsAPI;
import com.dranolix.android.api.attendance.meta.ZKAttendanceSummary;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;

public class StatisticsService {

    private static StatisticsService instance = new StatisticsService();

    private StatisticsService() {
    }

    public static StatisticsService getInstance() {
        return instance;
    }

    /**
     * Summary for one employee by jobNumber and yearMonth. The month text is passed on as given,
     * so its format is whatever the API expects.
     */
    public void queryZKTime5MyAttSum(Context context, String jobNumber, String yearMonth, long empId, long cmpId, OperateCallback callback) throws Exception {
        ZKAttendanceAPI.queryZKTime5MyAttSum(context, jobNumber, yearMonth, empId, cmpId, callback);
    }

    public void queryZKTime5AllAttSum(Context context, String yearMonth, long cmpId, OperateCallback callback) throws Exception {
        ZKAttendanceAPI.queryZKTime5AllAttSum(context, yearMonth, cmpId, callback);
    }

    public void queryPersonalAttStatistics(Context context, String month, long empId, long cmpId, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        ZKAttendanceAPI.queryPersonalAttStatistics(context, month, empId, cmpId, callback);
    }

    public void queryAllAttStatistics(Context context, long cmpId, long startTime, long endTime, QueryListCallback<ZKAttendanceSummary> callback) throws Exception {
        // startTime and endTime are passed as raw longs, and nothing here checks that the start
        // precedes the end.
        ZKAttendanceAPI.queryAllAttStatistics(context, cmpId, startTime, endTime, callback);
    }

    public void preSignCard(Context context, double coorWeft, String reason, long empId, double coorLongitude, long cmpId, OperateCallback callback) throws Exception {
        // coorWeft and coorLongitude stay in their given positions, with reason and empId between
        // them, matching the API's parameter order.
        ZKAttendanceAPI.preSignCard(context, coorWeft, reason, empId, coorLongitude, cmpId, callback);
    }

    public void queryZKTime5NearestWeekWork(Context context, String jobNumber, long cmpId, long empId, long attDate, int pageSize, QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        ZKWorkaholicsAPI.queryZKTime5NearestWeekWork(context, jobNumber, cmpId, empId, attDate, pageSize, callback);
    }
}
