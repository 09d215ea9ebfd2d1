package com.dranolix.android.api.attendance;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.attendance.meta.ZKWeekdayWorkHour;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;

/**
 * 该类是勤奋考API类
 */
public class ZKWorkaholicsAPI {
    /**
     * These constants are keys into the map the implementation passes to the callback. stdDayH and
     * workDay are also the names read from the response payload, so renaming one changes both the
     * parse and the lookup.
     */
    public static final String KEY_STD_DAY_HOURS = "stdDayH";
    public static final String KEY_RANKING = "ranking";
    /**
     * workDay is stored as a Long and is null when absent. stdDayH is stored as an int that
     * defaults to 0.
     */
    public static final String KEY_WORKDAY = "workDay";
    /**
     * 点赞一个员工
     * @param context  上下文对象
     * @param mCompanyId  公司ID
     * @param mEmployeeId  自己的员工ID
     * @param praisedEmpId   对方的员工ID
     * @param callback  异步操作回调对象
     * @return RequestHandle
     * @throws Exception
     */
    public static RequestHandle praiseToEmployee(Context context ,   long  mCompanyId , long mEmployeeId, long praisedEmpId , OperateCallback  callback)throws  Exception{
        // mEmployeeId is the employee giving the praise and praisedEmpId the one receiving it. They
        // are sent as "empId" and "givedEmpId".
        return  ZKWorkholicsAPIImpl.praiseToEmployee(context , mCompanyId , mEmployeeId , praisedEmpId , callback);
    }

    /**
     * 查询获取员工昨天的排行榜
     * @param context   上下文对象
     * @param mCompanyId   公司ID
     * @param currentPage   当前页码
     * @param pageSize      分页的大小
     * @param callback      异步操作回调对象
     * @return RequestHandle
     * @throws Exception
     */
    public static RequestHandle queryWorkaholicsRankOfYesterday(Context  context , long mCompanyId, int currentPage, int pageSize, QueryListCallback<ZKWorkaholicsRank>  callback)throws Exception{
        // Besides the records, the callback map carries curPage, pageSize, totalPages,
        // totalRecords, stdDayH and workDay.
        return  ZKWorkholicsAPIImpl.queryWorkaholicsRankOfYesterday(context , mCompanyId, currentPage, pageSize , callback);
    }

    /**
     * 查询上周(7天)的工作时间
     *
     * @param context    上下文对象
     * @param mCompanyId 公司ID
     * @param mEmployeeId    员工ID
     * @param callback   异步操作回调对象
     * @return RequestHandle
     * @throws Exception
     */
    public static RequestHandle queryWorkHourOfLastweek(Context context, long mCompanyId, long mEmployeeId, QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        return ZKWorkholicsAPIImpl.queryWorkHourOfLastweek(context, mCompanyId, mEmployeeId, callback);
    }

    /**
     * 查询最近一周的工作时间
     *
     * @param context    上下文对象
     * @param jobNumber  工号
     * @param cmpId      公司ID
     * @param empId      员工ID
     * @param attDate    考勤日期
     * @param pageSize   每页返回的数据条数
     * @param callback   异步操作回调对象
     * @return RequestHandle
     */
    public static RequestHandle queryZKTime5NearestWeekWork(Context context, String jobNumber, long cmpId, long empId,
                                                            long attDate, int pageSize,
                                                            QueryListCallback<ZKWeekdayWorkHour> callback) throws Exception {
        // attDate and pageSize are forwarded unchanged into the request parameters.
        return ZKWorkholicsAPIImpl.queryZKTime5NearestWeekWork(context, jobNumber, cmpId, empId, attDate, pageSize, callback);
    }

    /**
     * 查询上个月的排行
     *
     * @param context    上下文
     * @param yearMonth  年月
     * @param curPage    当前页数
     * @param cmpId      公司ID
     * @param pageSize   分页数据条数
     * @param callback   回调callback
     * @return RequestHandle
     * @throws Exception ex
     */
    public static RequestHandle queryZKTime5LastMonthWorkRank(Context context, String yearMonth, int curPage, long cmpId,
                                                              int pageSize, QueryListCallback<ZKWorkaholicsRank> callback)
            throws Exception {
        return ZKWorkholicsAPIImpl.queryZKTime5LastMonthWorkRank(context, yearMonth, curPage, cmpId, pageSize, callback);
    }
}
