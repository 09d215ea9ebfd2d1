package com.quanetia.android.flurry;

import android.content.Context;
import android.util.Log;

/**
 * Usage analytics. No analytics service is reachable, so every call is written to the log and
 * nothing leaves the device.
 */
public class DataAnalyticsHelper {
    private static final String TAG = "DataAnalytics";

    public static void init(Context context, String key) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }

    public static void logEvent(String label, boolean timed) {
        Log.i(TAG, "event " + label + (timed ? " (timed)" : ""));
    }
}
