/*
 * Process-wide setup that runs before any screen. It keeps the application context in a static
 * field, initializes the image loader and sets the storage paths used by the API library.
 */
package com.dranolix.timecubeapp;

import android.app.Application;
import android.content.Context;

import com.dranolix.android.api.util.FilePathManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class TimecubeApplication extends Application {
    /**
     * Null until onCreate has run, so getContext must not be used before that.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // ImageLoader must be initialized before any displayImage call, such as the photo in
        // EmployeeDetailActivity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Downloaded contacts and pictures live under the app's files dir.
        FilePathManager.appRoot = getFilesDir().getAbsolutePath() + "/";
        // Derived from appRoot, so appRoot must be assigned first. For example "<files>/" gives
        // "<files>/data/" and "<files>/pic/".
        FilePathManager.dataPath = FilePathManager.appRoot + "data/";
        FilePathManager.picPath = FilePathManager.appRoot + "pic/";
        FilePathManager.empJson = "employee.json";
        FilePathManager.deptJson = "department.json";
    }

    public static Context getContext() {
        return context;
    }
}
