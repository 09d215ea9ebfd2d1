/*
 * Runs a loop on whatever thread executes run(): it sleeps for five minutes, then calls
 * ZKLoginAPI.heartbeat for the company id given at construction. When the reply carries a
 * sessionId, that id replaces the one held by ZKTimeCubeHelper. A failed heartbeat is only logged,
 * and the loop goes on. stop() clears the volatile running flag and interrupts the thread that
 * run() recorded, which ends the loop at the next check or wakes it out of its sleep.
 */
package com.dranolix.android.api;

import android.content.Context;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.util.Log;

import java.util.Map;

/**
 * Sends user/beatheart for the logged-in company at a fixed interval until stop() is called.
 */
public class HeartbeatRunnable implements Runnable {
    private static final String TAG = HeartbeatRunnable.class.getCanonicalName();
    /**
     * 5 * 60 * 1000 = 300000 ms; the first heartbeat goes out only after one full interval.
     */
    private static final long INTERVAL_MS = 5 * 60 * 1000L;

    private final Context context;
    private final long cmpId;
    private volatile boolean running = true;
    private volatile Thread thread;

    public HeartbeatRunnable(Context context, long cmpId) {
        this.context = context;
        this.cmpId = cmpId;
    }

    @Override
    public void run() {
        // Recorded so that stop(), called from another thread, can interrupt this sleep.
        thread = Thread.currentThread();
        while (running) {
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
            // Checked again after waking, so a stop() during the sleep sends no further heartbeat.
            if (!running) {
                break;
            }
            ZKLoginAPI.heartbeat(context, cmpId, new OperateCallback() {
                @Override
                public void done(Map<String, Object> params, IZKException e) {
                    if (e != null) {
                        Log.e(TAG, "heartbeat failed: " + e.getCode() + " " + e.getMessage());
                    } else if (params.get("sessionId") != null) {
                        // A failed call never reaches this branch, so the current session id stays
                        // in place.
                        ZKTimeCubeHelper.setSessionId((String) params.get("sessionId"));
                    }
                }
            });
        }
        Log.d(TAG, "heartbeat stopped");
    }

    public void stop() {
        running = false;
        Thread t = thread;
        if (t != null) {
            // Interrupting makes sleep throw, and the loop breaks at once instead of waiting out
            // the interval.
            t.interrupt();
        }
    }
}
