/*
 * Fetches one image URL on the IntentService worker thread and saves it under
 * FilePathManager.picPath as FILE_NAME. startDownLoadImgService is the entry point: it packs the
 * URL into the intent that onHandleIntent reads back.
 */
package com.dranolix.timecubeapp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dranolix.android.api.util.FilePathManager;
import com.quanetia.android.tool.ZKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

// Downloads the user's photo for the pre-clock-in map marker (PreClockInActivityV2 reads the file).
public class DownLoadImgService extends IntentService {
    private static final String TAG = "DownLoadImgService";
    public static final String FILE_NAME = "pre_clock_in_image.jpg";

    public DownLoadImgService() {
        super(TAG);
    }

    public static void startDownLoadImgService(Context context, String url) {
        // Null or empty URLs are dropped here, so onHandleIntent never runs for them.
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(context, DownLoadImgService.class);
        intent.putExtra("url", url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        File dir = new File(FilePathManager.picPath);
        // The boolean result is ignored. It is also false when the directory already exists, and a
        // real failure surfaces when the output stream is opened inside the try.
        dir.mkdirs();
        // Written under a temporary name so a reader never sees a half-written picture.
        File tmp = new File(dir, FILE_NAME + ".tmp");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            ZKLog.e(TAG, "download " + url, e);
            // A failed download leaves no partial file behind, and the earlier complete picture
            // under FILE_NAME stays untouched.
            tmp.delete();
            return;
        }
        tmp.renameTo(new File(dir, FILE_NAME));
    }
}
