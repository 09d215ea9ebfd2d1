package com.dranolix.timecubeapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanetia.android.tool.ZKLog;

// For LocService's Config.LOCATION_IPC_FILTER broadcasts (extras "cur_location", "pre_location");
// nothing registers it.
public class LocationServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "LocationServiceReceiver";

    // Whether the user was already told about the current field task; reset at logout.
    public static boolean mHasBeenNotify = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        ZKLog.d(TAG, "location " + intent.getParcelableExtra("cur_location"));
    }
}
