package com.dranolix.android.api.field;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;

/**
 *  外勤任务接口
 */
public class ZKFieldTaskAPI {
    /**
     *  查询外勤人员
     * @param context
     * @param companyId
     * @param empId
     * @param callback
     * @return
     * @throws Exception
     */

    public static RequestHandle getLegWorkLocempList(Context context, long companyId, long empId, QueryListCallback<FieldEmp> callback) throws Exception {
        return ZKFieldTaskAPIImpl.getLegWorkLocempList(context,companyId,empId, callback);
    }
    /**
     * 根据日期获取员工外勤打卡信息 (历史外勤记录)
     @param context
     @param startDate 开始时间
     @param locTaskId 任务组ID
     @param endDate 结束时间
     @param cmpId 公司ID
     @param callback
     @return
     @throws Exception
     */
    public static RequestHandle getLocReportList(Context context, long startDate, int locTaskId, long endDate, long cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {
        // startDate and endDate are both long and are separated by locTaskId, so the compiler will
        // not catch them being swapped.
        return ZKFieldTaskAPIImpl.getLocReportList(context,startDate,locTaskId,endDate,cmpId, callback);
    }

    /**
     * 提交员工外勤信息
     * @param context
     * @param photo 提交的照片路径
     * @param locTaskId 任务组ID
     * @param reason 原因
     * @param coorWeft 打卡纬度
     * @param coorLongitude 打卡经度
     * @param address  打卡地址
     * @param empId 员工ID
     * @param cmpId 公司ID
     * @param callback
     * @return
     * @throws Exception
     */

    public static RequestHandle submitLocTask(Context context, String photo,int locTaskId, String reason,double coorWeft , double coorLongitude,String address,long empId,long cmpId, OperateCallback callback) throws Exception {
        // coorWeft is the latitude and is passed before coorLongitude. trackUploadQuery keeps the
        // same latitude-then-longitude order.
        return ZKFieldTaskAPIImpl.submitLocTask(context,photo,locTaskId,reason,coorWeft,coorLongitude,address,empId,cmpId,callback);
    }

    /**
     * 查询外勤任务
     * @param context
     * @param companyId
     * @param locTaskId
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getLegWorkRetLocTask(Context context, long companyId, long locTaskId, QueryListCallback<FieldTask> callback) throws Exception {
        // This overload takes locTaskId as a long. The paged overload below takes two ints
        // (curPage, pageSize) and has one more parameter, so the two never clash.
        return ZKFieldTaskAPIImpl.getLegWorkRetLocTask(context,companyId,locTaskId,callback);
    }

    /**
     * cmpId comes before empId here, as in getHistoryTrackDay. Both are long, so a swap still
     * compiles.
     */
    public static RequestHandle getTrackQuery(Context context, long cmpId, long empId, long trackTimestamp, QueryListCallback<Track> callback) throws Exception {
        return ZKFieldTaskAPIImpl.getTrackQuery(context,cmpId,empId, trackTimestamp,callback);
    }

    /**
     *  按照天查询员工轨迹
     * @param context
     * @param cmpId
     * @param empId
     * @param startDate
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getHistoryTrackDay(Context context, long cmpId, long empId, long startDate, QueryListCallback<EmpFieldTask> callback) throws Exception {
        // Although this is a track query, results arrive as EmpFieldTask rather than Track.
        return ZKFieldTaskAPIImpl.getHistoryTrackDay(context,cmpId,empId, startDate, callback);
    }
    /**
     *  查询任务地点
     * @param context
     * @param cmpId
     * @param locTaskId
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getTaskSiteQuery(Context context, long cmpId, int locTaskId, OperateCallback callback) throws Exception {
        // Unlike the other queries, results come through an OperateCallback, not a typed list
        // callback. locTaskId is an int here but a long in getLegWorkRetLocTask.
        return ZKFieldTaskAPIImpl.getTaskSiteQuery(context,cmpId,locTaskId, callback);
    }

    /**
     * 我的站点查询
     * @param cmpId
     * @param empId
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getLegworkEmpsiteQuery(Context context, long cmpId, long empId, QueryListCallback<EmpSite> callback) throws Exception {
        return ZKFieldTaskAPIImpl.getLegworkEmpsiteQuery(context, cmpId, empId, callback);
    }

    /**
     * 轨迹上传
     * @param context
     * @param locRange
     * @param locTaskId
     * @param empId
     * @param localTime
     * @param locName
     * @param eventType
     * @param cmpId
     * @param locLatitude
     * @param locLongtitude
     * @param callback
     */
    public static RequestHandle trackUploadQuery(Context context, int locRange, int locTaskId, long empId, long localTime, String locName, int eventType, long cmpId, double locLatitude, double locLongtitude, OperateCallback callback) throws Exception {
        // locRange, locTaskId and eventType are all ints, and empId, localTime and cmpId are all
        // longs. Arguments of the same type can be swapped without a compile error, so keep this
        // order when calling.
        return ZKFieldTaskAPIImpl.trackUploadQuery(context, locRange, locTaskId, empId, localTime, locName, eventType, cmpId, locLatitude, locLongtitude, callback);
    }

    /**
     * 获取考勤信息列表
     * @param context
     * @param pageSize
     * @param empId
     * @param curPage
     * @param cmpId
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getQueryPersonalFieldAttLogs(Context context, int pageSize, long empId, int curPage, long cmpId, QueryListCallback<MyField> callback) throws Exception {

        // pageSize comes before curPage here and in getHistoryTrackQueryList. The paged
        // getLegWorkRetLocTask takes them the other way round.
        return ZKFieldTaskAPIImpl.getQueryPersonalFieldAttLogs(context,pageSize,empId,curPage,cmpId,callback);
    }

    /**
     * 获取移动考勤信息
     * @param context
     * @param pageSize
     * @param empId
     * @param curPage
     * @param cmpId
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getHistoryTrackQueryList(Context context, int pageSize, long empId, int curPage, long cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {

        return ZKFieldTaskAPIImpl.getHistoryTrackQueryList(context,pageSize,empId,curPage,cmpId,callback);
    }
    /**
     * 分页查询外勤任务
     * @param context
     * @param companyId
     * @param curPage
     * @param pageSize
     * @param callback
     * @return
     * @throws Exception
     */
    public static RequestHandle getLegWorkRetLocTask(Context context ,long companyId,int curPage,int pageSize,QueryListCallback<FieldTask> callback) throws Exception {
        // curPage comes before pageSize, the reverse of the other paged queries in this class.
        return ZKFieldTaskAPIImpl.getLegWorkRetLocTask(context,companyId,curPage,pageSize, callback);
    }
}
