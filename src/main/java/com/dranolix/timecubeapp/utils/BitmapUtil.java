package com.dranolix.timecubeapp.utils;

import android.graphics.Bitmap;

public class BitmapUtil {
    // Scales src to reqWidth x reqHeight; width and height are the source size the caller read.
    public static Bitmap scaleImage(Bitmap src, int reqWidth, int reqHeight, int width, int height) {
        return Bitmap.createScaledBitmap(src, reqWidth, reqHeight, true);
    }
}
