/*
 * Singleton facade over ZKFieldTaskAPI for field-work data: assigned task lists, task rules,
 * personal attendance logs, task submission, location reports, track queries and track upload.
 * Each method hands its context, arguments and callback to the API method of the same name and
 * keeps no state, so results come through the callbacks and the declared Exception passes to the
 * caller. LocService calls getLegWorkLocempList, then the id form of getLegWorkRetLocTask, then
 * trackUploadQuery, in that order, to load a task and upload points.
 */
package com.dranolix.timecubeapp.services;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.field.ZKFieldTaskAPI;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.android.api.field.meta.EmpSite;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.android.api.field.meta.Track;

public class LegWorkService {

    /**
     * Built when the class loads; the private constructor keeps this the only instance.
     */
    private static LegWorkService ourInstance = new LegWorkService();

    public static LegWorkService getInstance() {
        return ourInstance;
    }

    private LegWorkService() {
    }

    public void getLegWorkLocempList(Context activity, long cmpId, long empId, QueryListCallback<FieldEmp> callback) throws Exception {
        ZKFieldTaskAPI.getLegWorkLocempList(activity, cmpId, empId, callback);
    }

    /**
     * Fetches the rules of one task by id; LocService stores the first FieldTask of the result as
     * its active task.
     */
    public void getLegWorkRetLocTask(Context activity, long cmpId, long taskid, QueryListCallback<FieldTask> callback) throws Exception {
        ZKFieldTaskAPI.getLegWorkRetLocTask(activity, cmpId, taskid, callback);
    }

    /**
     * Five-argument overload that fetches tasks page by page instead of by a single id.
     */
    public void getLegWorkRetLocTask(Context activity, long cmpId, int curPage, int pageSize, QueryListCallback<FieldTask> callback) throws Exception {
        ZKFieldTaskAPI.getLegWorkRetLocTask(activity, cmpId, curPage, pageSize, callback);
    }

    /**
     * Argument order here is pageSize, empId, curPage, cmpId, unlike the cmpId-first methods, and
     * it is forwarded in that same order.
     */
    public void getQueryPersonalFieldAttLogs(Context activity, int pageSize, long empId, int curPage, long cmpId, QueryListCallback<MyField> callback) throws Exception {
        ZKFieldTaskAPI.getQueryPersonalFieldAttLogs(activity, pageSize, empId, curPage, cmpId, callback);
    }

    /**
     * locTaskId is an int here while getLegWorkRetLocTask takes a long; the photo, reason and
     * position go through unchanged.
     */
    public void submitLocTask(Context activity, String photo, int locTaskId, String reason, double latitude, double longitude, String address, long empId, long cmpId, OperateCallback callback) throws Exception {
        ZKFieldTaskAPI.submitLocTask(activity, photo,locTaskId, reason, latitude, longitude, address, empId, cmpId, callback);
    }

    /**
     * startTime and endTime are both long and sit on either side of locTaskId, so swapping them
     * still compiles.
     */
    public void getLocReportList(Context activity, long startTime, int locTaskId, long endTime, long cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {
        ZKFieldTaskAPI.getLocReportList(activity, startTime, locTaskId, endTime, cmpId, callback);
    }

    public void getTrackQuery(Context activity, long cmpId, long empId, long trackTimestamp, QueryListCallback<Track> callback) throws Exception {
        ZKFieldTaskAPI.getTrackQuery(activity, cmpId, empId, trackTimestamp, callback);
    }

    public void getHistoryTrackDay(Context activity, long cmpId, long empId, long startDateInMillisecond, QueryListCallback<EmpFieldTask> callback) throws Exception {
        ZKFieldTaskAPI.getHistoryTrackDay(activity, cmpId, empId, startDateInMillisecond, callback);
    }

    public void getTaskSiteQuery(Context activity, long cmpId, int locTaskId, OperateCallback callback) throws Exception {
        ZKFieldTaskAPI.getTaskSiteQuery(activity, cmpId, locTaskId, callback);
    }

    /**
     * Same pageSize, empId, curPage, cmpId order as getQueryPersonalFieldAttLogs.
     */
    public void getHistoryTrackQueryList(Context activity, int pageSize, long empId, int curPage, long cmpId, QueryListCallback<EmpFieldTask> callback) throws Exception {
        ZKFieldTaskAPI.getHistoryTrackQueryList(activity, pageSize, empId, curPage, cmpId, callback);
    }

    /**
     * Called by LocService.uploadTrackQuery with locRange from its 50 m interval, eventType 10 or
     * -2, and the point's latitude and longitude.
     */
    public void trackUploadQuery(Context activity, int locRange, int locTaskId, long empId, long localTime, String locName, int eventType, long cmpId
            , double locLatitude, double locLongtitude, OperateCallback callback) throws Exception {
        ZKFieldTaskAPI.trackUploadQuery(activity, locRange, locTaskId, empId, localTime, locName, eventType, cmpId, locLatitude, locLongtitude, callback);
    }

    /**
     * Static, unlike the other forwarders, and returns the loopj RequestHandle so the caller can
     * cancel the request or check its state.
     */
    public static RequestHandle getLegworkEmpsiteQuery(Context activity, long cmpId, long empId, QueryListCallback<EmpSite> callback) throws Exception {
        return ZKFieldTaskAPI.getLegworkEmpsiteQuery(activity,cmpId,empId,callback);
    }
}
