/*
 * A static facade for OA requests: leave, field punches, make-up signs, reviewer lookup, business
 * trips, overtime, card signing, outings and file uploads. Each method hands its arguments,
 * callback included, unchanged and in the same order to the static method of the same name in
 * ZKApplicationAPIImpl, and returns that method's RequestHandle. The class holds no state and
 * enforces no call order, so any checks on times, ids or strings must happen in the
 * implementation.
 */
package com.dranolix.android.api.oa;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.meta.ZKReviewer;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * OA 相关的接口
 */
public class ZKApplicationAPI {


    /**
     *  请假
     *
     * @param employee 申请者
     * @param reviewer 审核者
     * @param company 公司
     * @param startTime 请假开始时间
     * @param endTime 请假结束时间
     * @param explanation 假期的描述
     * @param vacation 请假类型
     * @param callback 回调
     */
    public static RequestHandle askForLeave(Context context, long employee, long reviewer, long company, long startTime, long endTime, String explanation, long vacation, OperateCallback callback) throws Exception {

        // Nothing here checks that startTime comes before endTime; the values and the vacation
        // type id pass through as given, and any exception from the implementation reaches the
        // caller.
        return ZKApplicationAPIImpl.askForLeave(context, employee, reviewer, company, startTime, endTime, explanation, vacation, callback);
    }

    /**
     * 上传文件到 OSS
     */
    public static RequestHandle uploadFileToOSS(Context context, long company, long empId, String type, File file, OperateCallback callback) throws FileNotFoundException {
        // Unlike the other methods, this one declares only FileNotFoundException, so a caller
        // needs to handle just that checked exception here.
        return ZKApplicationAPIImpl.uploadFileToOSS(context, company, empId, type, file, callback);
    }

    /**
     * 外勤
     *
     * @param employee 申请人
     * @param reviewer 审核者
     * @param company 公司
     * @param explanation 外勤的描述
     * @param longitude 经度
     * @param callback 回调
     */
    public static RequestHandle fieldPunch(Context context, long employee, long reviewer, long company, String explanation, double longitude, double latitude, String location, String photoURL, OperateCallback callback) throws Exception {

        // The longitude, latitude, location text and photoURL pass through as they are; no range
        // check on coordinates happens at this level.
        return ZKApplicationAPIImpl.fieldPunch(context, employee, reviewer, company, explanation, longitude, latitude, location, photoURL, callback);
    }

    /**
     * 补签 提交
     *
     * @param employee 申请人
     * @param reviewer 审核者
     * @param company 公司
     * @param explanation 补签的描述
     * @param longitude 经度
     * @param latitude 纬度
     * @param callback 回调
     */
    public static final RequestHandle preSign(Context context, long employee, Long reviewer, long company, String explanation, double longitude, double latitude, String location, OperateCallback callback) throws Exception {

        // The reviewer is a boxed Long, unlike the primitive long in the other methods, so it can
        // be null, and it is forwarded as is without unboxing.
        return ZKApplicationAPIImpl.preSign(context, employee, reviewer, company, explanation, longitude, latitude, location, callback);
    }

    /**
     * 查询审批者
     */
    public static RequestHandle queryReviewer(Context context, long company, long employee, QueryListCallback<ZKReviewer> callback) throws Exception {

        // The company id comes before the employee id here, the reverse of the submission methods;
        // the implementation receives them in this same order.
        return ZKApplicationAPIImpl.queryReviewer(context, company, employee, callback);
    }

    /**
     * 出差
     *
     * @param longitude 经度
     */
    public static RequestHandle requestBusinessTrip(Context context, long employee, long reviewer, long company, double longitude, double latitude, String location, long startTime, long endTime, String explanation, OperateCallback callback) throws Exception {

        // The location arguments come before the start and end times here, unlike askForLeave, so
        // callers must follow this order.
        return ZKApplicationAPIImpl.requestBusinessTrip(context, employee, reviewer, company, longitude, latitude, location, startTime, endTime, explanation, callback);
    }

    /**
     * 加班
     */
    public static RequestHandle requestOverTimeWork(Context context, long employee, long reviewer, long company, int totalMinutes, long startTime, long endTime, String explanation, long overTimeType, OperateCallback callback) throws Exception {

        // totalMinutes is passed alongside startTime and endTime without being checked against
        // them, so the two may disagree.
        return ZKApplicationAPIImpl.requestOverTimeWork(context, employee, reviewer, company, totalMinutes, startTime, endTime, explanation, overTimeType, callback);
    }

    /**
     * 签卡请求
     */
    public static final RequestHandle signCard(Context context, long employee, long reviewer, long company, String explanation, long punchTime, OperateCallback callback) throws Exception {

        // A single punchTime is sent instead of a time range.
        return ZKApplicationAPIImpl.signCard(context, employee, reviewer, company, explanation, punchTime, callback);
    }

    /**
     * 外出
     */
    public static RequestHandle requestField(Context context, long employee, long reviewer, long company, long startTime, long endTime, String explanation, OperateCallback callback) throws Exception {

        // Same shape as askForLeave without a type id: employee, reviewer, company, then the time
        // range and explanation.
        return ZKApplicationAPIImpl.requestField(context, employee, reviewer, company, startTime, endTime, explanation, callback);
    }
}
