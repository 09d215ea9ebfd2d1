// Stand-in for AMap maps2d's map view: draws circles, markers and my location on a blank background (Web Mercator).
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MapView extends View {
    private static final int BACKGROUND = Color.rgb(242, 239, 233);
    private static final double EARTH_RADIUS = 6378137;

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG); // opaque, whatever colour the circles leave in mPaint
    private double mWorld, mCenterX, mCenterY;

    MapView(Context context, AMap map) {
        super(context);
        mMap = map;
        map.setView(this);
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * mWorld;
    }

    private double worldY(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorld;
    }

    private float x(LatLng p) {
        return (float) (worldX(p) - mCenterX) + getWidth() / 2f;
    }

    private float y(LatLng p) {
        return (float) (worldY(p) - mCenterY) + getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        CameraPosition camera = mMap.getCameraPosition();
        if (camera.target == null) {
            return;
        }
        mWorld = 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        mCenterX = worldX(camera.target);
        mCenterY = worldY(camera.target);
        double metresPerPx = Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * EARTH_RADIUS / mWorld;
        canvas.save();
        canvas.rotate(-camera.bearing, getWidth() / 2f, getHeight() / 2f);

        for (Circle circle : mMap.getCircles()) {
            float r = (float) (circle.getRadius() / metresPerPx);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(circle.getFillColor());
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(circle.getStrokeWidth());
            mPaint.setColor(circle.getStrokeColor());
            canvas.drawCircle(x(circle.getCenter()), y(circle.getCenter()), r, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);

        List<Marker> markers = new ArrayList<>(mMap.getMarkers());
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Marker marker : markers) {
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(getContext());
            // A marker without an icon is skipped here, whereas the library draws its default
            // marker icon for it.
            if (icon != null && marker.getPosition() != null) {
                canvas.drawBitmap(icon, x(marker.getPosition()) - marker.getAnchorU() * icon.getWidth(),
                        y(marker.getPosition()) - marker.getAnchorV() * icon.getHeight(), mBitmapPaint);
            }
        }

        Location location = mMap.getMyLocation();
        // The stub draws only the point, while the library's my-location layer also shades a
        // circle for the fix's accuracy.
        if (location != null) {
            LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
            Bitmap icon = mMap.getMyLocationIcon() == null ? null : mMap.getMyLocationIcon().getBitmap(getContext());
            if (icon != null) {
                canvas.drawBitmap(icon, x(p) - icon.getWidth() / 2f, y(p) - icon.getHeight() / 2f, mBitmapPaint);
            } else {
                float r = 6 * getResources().getDisplayMetrics().density;
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x(p), y(p), r * 1.4f, mPaint);
                mPaint.setColor(Color.rgb(30, 136, 229));
                canvas.drawCircle(x(p), y(p), r, mPaint);
            }
        }
        canvas.restore();
    }
}
