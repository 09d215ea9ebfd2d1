// Stand-in for AMap maps2d's BitmapDescriptor: a bitmap, or a drawable resource rendered on first draw.
package com.amap.api.maps2d.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {
    private Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    /**
     * The stub takes a Context to load the resource on first use, while the library's getBitmap
     * takes no argument.
     */
    public Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResId != 0) {
            Drawable drawable = context.getResources().getDrawable(mResId);
            if (drawable instanceof BitmapDrawable) {
                mBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                mBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                drawable.draw(new Canvas(mBitmap));
            }
        }
        return mBitmap;
    }
}
