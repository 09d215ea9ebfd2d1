/*
 * Background service that receives location fixes from the AMap location library and uploads them
 * as field-work track points. On start it stores session, URL prefix, company and employee ids in
 * shared preferences, then fetches the employee's assigned task list and, for its first entry, the
 * task rules, which land in the static mFieldTask. Each fix is checked against the task's weekdays
 * and time window before upload. Failed live uploads are saved to the Track table and resent ahead
 * of later points, and session-error codes trigger a fresh login followed by a new task fetch.
 */
package com.dranolix.timecubeapp.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.LatLng;
import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.field.meta.FieldTask;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.Config;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.database.Track;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LocService extends Service implements AMapLocationListener {

    private static final String TAG = LocService.class.getSimpleName();
    /**
     * Static, so it outlives one service instance within the process; null until requestRetLocTask
     * succeeds, and while null each fix calls requestTask instead of uploading. It is also sent in
     * every broadcast, so receivers can get null.
     */
    private static FieldTask mFieldTask = null;
    /**
     * 180000 ms, three minutes between requested updates; passed with the 5 m distance to
     * requestLocationData in onCreate.
     */
    public static final long LOCATION_UPDATE_MIN_TIME = 1000 * 60 * 3;
    public static final float LOCATION_UPDATE_MIN_DISTANCE = 5;
    /**
     * Starts true and gates only the broadcast in onLocationChanged; uploads run whatever its
     * value.
     */
    public static boolean isConnected = true;
    private LocationManagerProxy locationManagerProxy;
    /**
     * Reloaded from shared preferences in requestTask and again in uploadTrack before each live
     * upload.
     */
    private long cmpId;
    private long empId;

    //高德地图设置的默认监视距离
    private float mGaodeIntervalMeter = 50;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "LocService onCreate.");
        Log.d(TAG, "sub thread called.");

        locationManagerProxy = LocationManagerProxy.getInstance(this);
        // Updates start as soon as the service is created, before any task is loaded; fixes
        // arriving earlier only trigger requestTask through uploadTrack.
        locationManagerProxy.requestLocationData("lbs", LOCATION_UPDATE_MIN_TIME, LOCATION_UPDATE_MIN_DISTANCE, this);
        locationManagerProxy.setGpsEnable(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "LocService onStartCommand.");
        // A null intent, as when the system restarts the service, skips storing and fetching;
        // earlier preference values stay in use and the task is fetched on the next fix while
        // mFieldTask is null.
        if (intent != null) {
            String sessionId = intent.getStringExtra("sessionId");
            int urlPrefix = intent.getIntExtra("urlPrefix", 1);
            long cmpId = intent.getLongExtra("cmpId", 0);
            long empId = intent.getLongExtra("empId", 0);

            // Stored in preferences so requestTask, uploadTrack and later restarts can read them
            // back; missing numeric extras store the defaults 1 and 0.
            SharePreferencesManager.putExtra(getApplicationContext(), "sessionId", sessionId);
            SharePreferencesManager.putExtra(getApplicationContext(), "urlPrefix", urlPrefix);
            SharePreferencesManager.putExtra(getApplicationContext(), "cmpId", cmpId);
            SharePreferencesManager.putExtra(getApplicationContext(), "empId", empId);

            Log.d(TAG, "get which urlPrefix: " + SharePreferencesManager.getIntExtra(getApplicationContext(), "urlPrefix", 1));
            Log.d(TAG, "empId " + empId + "| cmpId " + cmpId + "| sessionId " + sessionId + "| url " + urlPrefix);
            requestTask();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "LocService onDestroy.");
        ZKLog.d(TAG, "LocService onDestroy");
        // Removes the listener registered in onCreate before releasing the proxy; the field is
        // then cleared.
        if (locationManagerProxy != null) {
            locationManagerProxy.removeUpdates(this);
            locationManagerProxy.destory();
        }
        locationManagerProxy = null;
    }

    /**
     * Required by the listener interface; fixes are handled by the AMapLocation overload at the
     * end of the class.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    //第一步从服务器获取任务
    public void requestTask() {
        // Ids default to 0 and the session to an empty string; the session is set on the helper
        // before the list request so that request carries it.
        cmpId = SharePreferencesManager.getLongExtra(getApplicationContext(), "cmpId", 0);
        empId = SharePreferencesManager.getLongExtra(getApplicationContext(), "empId", 0);
        String sessionId = SharePreferencesManager.getStringExtra(getApplicationContext(), "sessionId", "");
        ZKTimeCubeHelper.setSessionId(sessionId);
        requestLocEmpList();
    }

    //获取所有已分配到的地面推送任务
    public void requestLocEmpList() {
        // Applied before each list request; the log below prints the prefix the helper then holds.
        ZKTools.setUrlPrefix(getApplicationContext());
        try {
            ZKLog.d("uploadTrack", "getLegWorkLocempList" + " url=" + ZKTimeCubeHelper.getUrlPrefix());
            LegWorkService.getInstance().getLegWorkLocempList(getApplicationContext(), cmpId, empId, new QueryListCallback<FieldEmp>() {
                @Override
                public void done(Map<String, Object> result, final List<FieldEmp> list, IZKException e) {
                    if (e == null) {
                        // Only the first assigned entry is used; a null or empty list leaves
                        // mFieldTask as it was, so later fixes call requestTask again.
                        if (list != null && list.size() > 0) {
                            //获取第一条记录地面任务,暂时只获取第一条记录
                            ZKLog.d("uploadTrack", "getLegWorkLocempList" + " success=");
                            requestRetLocTask(list.get(0).getLocTaskId());
                        }
                    } else {
                        ZKLog.d("uploadTrack", "getLegWorkLocempList" + " error=" + e.getMessage());
                        // These five codes are treated as an expired session and start a new
                        // login; any other error is only logged. uploadTrackQuery checks the same
                        // list, so change both together.
                        if ("000ZZ002".equals(e.getCode()) || "10702502".equals(e.getCode())
                                || "50000002".equals(e.getCode()) || "000ZZ005".equals(e.getCode()) || "102011B1".equals(e.getCode())) {
                            restartLogin();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A failure to send is printed and dropped; the next fix retries only if mFieldTask is
            // still null.
            e.printStackTrace();
        }
    }

    //第二步:通过locTaskId去获取服务器的策略以及任务规则
    public void requestRetLocTask(int locTaskId) {
        try {
            // Asynchronous: mFieldTask is set inside the callback, so fixes in the meantime still
            // see null or the previous task.
            LegWorkService.getInstance().getLegWorkRetLocTask(getApplicationContext(), cmpId, locTaskId, new QueryListCallback<FieldTask>() {
                @Override
                public void done(Map<String, Object> result, List<FieldTask> list, IZKException e) {
                    if (e == null) {
                        ZKLog.d("uploadTrack", "getLegWorkRetLocTask" + " success=");
                        if (list != null && list.size() > 0) {
                            ZKLog.d("uploadTrack", "sync loctask success=");
                            // Replaces any earlier task with the first returned entry; an error or
                            // empty result keeps the previous one.
                            mFieldTask = list.get(0);
                        }
                    } else {
                        ZKLog.d("uploadTrack", "getLegWorkRetLocTask" + " error=" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //SessionId过期重新登录
    public void restartLogin() {
        // Credentials come from the userInfo preferences file; missing ones are sent as empty
        // strings.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("userInfo",getApplicationContext().MODE_PRIVATE);
        String account = sp.getString("ACCOUNT","");
        String pwd = sp.getString("PASSWORD", "");
        ZKLoginAPI.login(getApplicationContext(), account, pwd, new QueryListCallback<ZKCompanyDetailInfo>() {
            @Override
            public void done(Map<String, Object> result, List<ZKCompanyDetailInfo> list, IZKException e) {
                if (e == null) {
                    // The new session id is stored only when the result carries one, and
                    // requestLocEmpList runs after every successful login; a failed login ends
                    // here with no retry.
                    if (result != null && result.containsKey("sessionId")) {
                        String sessionId = result.get("sessionId").toString();
                        SharePreferencesManager.putExtra(getApplicationContext(), "sessionId", sessionId);
                    }
                    requestLocEmpList();
                }
            }
        });
    }

    //轨迹上传
    public void uploadTrack(double lat, double lng, String address) {
        ZKLog.d("uploadTrack", "uploadTrack" + " mFieldTask is null?=");
        if (mFieldTask != null) {
            ZKLog.d("uploadTrack", "uploadTrack" + " mFieldTask not null?=");
            // Only hour and minute are compared: start and end timestamps become fractional hours,
            // so their dates are ignored. At 14:30 curTime is 30/60 + 14 = 14.5, which lies inside
            // a 09:00 to 18:00 window.
            Calendar c = Calendar.getInstance();
            long curMils = System.currentTimeMillis();
            int curHour = c.get(c.HOUR_OF_DAY);
            int curMin = c.get(c.MINUTE);
            int dayOfWeek = c.get(c.DAY_OF_WEEK);
            float curTime = curMin / 60f + curHour;
            c.setTime(new Date(mFieldTask.getStartTime()));
            int startHour = c.get(c.HOUR_OF_DAY);
            int startMin = c.get(c.MINUTE);
            float startTime = startMin / 60f + startHour;
            c.setTime(new Date(mFieldTask.getEndTime()));
            int endHour = c.get(c.HOUR_OF_DAY);
            int endMin = c.get(c.MINUTE);
            float endTime = endMin / 60f + endHour;

            //判断当前所在天属于哪些周期
            boolean isCycle = false;
            // Entries are weekday numbers with Sunday as 0, since Calendar gives Sunday as 1 and
            // one is subtracted. For "1,3,5" only Monday, Wednesday and Friday pass. Each entry
            // must parse as a plain integer; a null or empty value lets no day pass.
            String cycleOffset = mFieldTask.getCycleOffset();
            if (cycleOffset != null && !"".equals(cycleOffset)) {
                String[] cycleOffsetArr = cycleOffset.split(",");
                for (int i = 0; i < cycleOffsetArr.length; i++) {
                    //根据1代表是周日
                    if (dayOfWeek - 1 == Integer.valueOf(cycleOffsetArr[i])) {
                        isCycle = true;
                        break;
                    }
                }
            }
            ZKLog.d("uploadTrack", "uploadTrack" + " lat=" + lat + ",lng=" + lng + ",address=" + address);

            // All tests are strict: a fix exactly at the start or end time is skipped, a window
            // whose end is earlier than its start never passes, and zero or negative coordinates
            // are rejected.
            if (curTime > startTime && curTime < endTime && isCycle && lat > 0 && lng > 0) {
                LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                ZKLog.d("uploadTrack", "uploadTrack" + " begin=");
                int eventType;
                // eventType records whether the GPS provider is on at upload time: 10 when
                // enabled, -2 otherwise.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    eventType = 10;
                } else {
                    eventType = -2;
                }
                //这里先把数据库保存信息上传
                uploadDBTrack();
                // Stored tracks are resent just above, before this live point. When
                // ZKTool.checkStringNull flags the address, the prompt_address_error string is
                // sent instead.
                String locName = ZKTool.checkStringNull(address) ? getResources().getString(R.string.prompt_address_error) : address;
                cmpId = SharePreferencesManager.getLongExtra(getApplicationContext(), "cmpId", 0);
                empId = SharePreferencesManager.getLongExtra(getApplicationContext(), "empId", 0);
                // An id of -1 marks a live point not yet in the database; the 50 m interval
                // becomes locRange 50.
                uploadTrackQuery(-1, (int) mGaodeIntervalMeter, mFieldTask.getLocTaskId(), empId, curMils, locName, eventType, cmpId, lat, lng);
            }
        } else {
            // With no task rules the fix is dropped and the task fetch starts again.
            requestTask();
        }
    }

    //真正的轨迹上传接口
    public void uploadTrackQuery(final long id, final int locRange, final int locTaskId, final long empId, final long localTime, final String locName, final int eventType
            , final long cmpId, final double lat, final double lng) {
        // id is -1 for a live point and the Track row key for a resent one; the callback uses it
        // to choose between deleting a stored row and saving a new one.
        try {
            LegWorkService.getInstance().trackUploadQuery(getApplicationContext(), locRange, locTaskId, empId, localTime, locName, eventType, cmpId, lat, lng, new OperateCallback() {
                @Override
                public void done(Map<String, Object> result, IZKException e) {
                    // The request and response text are logged only when the result carries them.
                    if (result != null && result.containsKey("trackRespone")) {
                        String respone = (String) result.get("trackRespone");
                        String request = (String) result.get("trackRequest");
                        ZKLog.d("uploadTrack", "trackrequest=" + request);
                        ZKLog.d("uploadTrack", "trackrespone=" + respone);
                    }
                    DBManager<Track> trackManager = new DBManager<>(getApplicationContext(), Track.class);
                    if (e == null) {
                        // On success a stored point's row is deleted so it is not sent again; a
                        // live success writes nothing.
                        if (id != -1) {
                            List<Track> mlists = trackManager.loadAll();
                            trackManager.deleteByKey(id);
                            mlists.clear();
                            mlists = trackManager.loadAll();
                        }
                    } else {
                        // A live point that fails is saved with all its fields for uploadDBTrack
                        // to resend; a stored point that fails again keeps its existing row.
                        if (id == -1) {
                            Track track = new Track();
                            track.setLocRange(locRange);
                            track.setLocTaskId(locTaskId);
                            track.setEmpId(empId);
                            track.setLocalTime(localTime);
                            track.setLocName(locName);
                            track.setEventType(eventType);
                            track.setCmpId(cmpId);
                            track.setLocLatitude(lat);
                            track.setLocLongtitude(lng);
                            trackManager.insertOrReplace(track);
                        }
                        // After the relogin the task list is fetched again; a failed point waits
                        // in the table until the next qualifying fix.
                        if ("000ZZ002".equals(e.getCode()) || "10702502".equals(e.getCode())
                                || "50000002".equals(e.getCode()) || "000ZZ005".equals(e.getCode()) || "102011B1".equals(e.getCode())) {
                            restartLogin();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends every stored row with its key as id. Requests run asynchronously, so rows are
     * deleted one by one as their own successes arrive; an empty table sends nothing.
     */
    public void uploadDBTrack() {
        DBManager<Track> trackManager = new DBManager<>(getApplicationContext(), Track.class);
        List<Track> trackList = trackManager.loadAll();
        if (trackList != null) {
            for (int i = 0; i < trackList.size(); i++) {
                Track track = trackList.get(i);
                uploadTrackQuery(track.getId(), track.getLocRange(), track.getLocTaskId(), track.getEmpId(),
                        track.getLocalTime(), track.getLocName(), track.getEventType(), track.getCmpId(),
                        track.getLocLatitude(), track.getLocLongtitude());
            }
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        ZKLog.d(TAG, "----------------------------LocService onLocationChanged-----------------------------------");
        // Only fixes with error code 0 are uploaded and broadcast; a null fix or a nonzero code is
        // just logged.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            uploadTrack(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress());
            ZKLog.d(TAG, "isConnected " + isConnected);
            if (isConnected) {
                Log.d(TAG, "send LocationServiceReceiver.");
                // Broadcast under Config.LOCATION_IPC_FILTER with the current point as a LatLng
                // and the current mFieldTask, which may be null.
                Intent i = new Intent(Config.LOCATION_IPC_FILTER);
                i.putExtra("cur_location", new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                i.putExtra("pre_location", mFieldTask);
                sendBroadcast(i);
            }
        } else {
            if (aMapLocation != null) {
                ZKLog.d(TAG, "errorcode" + aMapLocation.getAMapException().getErrorCode());
                ZKLog.d(TAG, "errormessage" + aMapLocation.getAMapException().getErrorMessage());
            }
            ZKLog.d(TAG, "request error");
        }
    }
}
