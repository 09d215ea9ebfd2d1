package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;

/**
 * Public entry for login, logout and the session heartbeat.
 */
public class ZKLoginAPI {

    /** Logs in; the password is sent as its MD5. The list holds the companies of the user (null when unbound). */
    public static RequestHandle login(Context context, String username, String password,
            QueryListCallback<ZKCompanyDetailInfo> callback) {
        return ZKLoginAPIImpl.login(context, username, password, callback);
    }

    public static RequestHandle logout(Context context, OperateCallback callback) {
        return ZKLoginAPIImpl.logout(context, callback);
    }

    public static RequestHandle heartbeat(Context context, long cmpId, OperateCallback callback) {
        return ZKLoginAPIImpl.heartbeat(context, cmpId, callback);
    }
}
