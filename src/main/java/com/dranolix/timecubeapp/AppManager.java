package com.dranolix.timecubeapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

// Keeps the open activities so that logout and unbinding can close them all.
public class AppManager {
    private static AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    // Finishes every listed activity; the process keeps running (callers pass false).
    public synchronized void finishAllActivity(boolean isExit) {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
