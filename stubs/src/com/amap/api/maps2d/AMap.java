// Stand-in for AMap maps2d's AMap: camera, markers, circles and the my-location layer of a plain map view.
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private LatLng mTarget;
    private float mZoom = 10, mTilt, mBearing;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private LocationSource mLocationSource;
    private boolean mLocationActive;
    private Location mMyLocation;
    private BitmapDescriptor mMyLocationIcon;
    private View mView;

    private final LocationSource.OnLocationChangedListener mLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            // The first fix centres a map that has no camera target yet.
            if (mTarget == null && location != null) {
                mTarget = new LatLng(location.getLatitude(), location.getLongitude());
            }
            invalidate();
        }
    };

    void setView(View view) {
        mView = view;
    }

    void invalidate() {
        if (mView != null) {
            mView.postInvalidate();
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom, mTilt, mBearing);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = Math.max(3, Math.min(19, update.zoom));
        }
        if (!Float.isNaN(update.tilt)) {
            mTilt = update.tilt;
        }
        if (!Float.isNaN(update.bearing)) {
            mBearing = update.bearing;
        }
        invalidate();
    }

    // Moves at once; the callback hears the move finish.
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // The stub ignores durationMs and never calls onCancel, whereas the library animates over
        // that time and cancels the callback when another camera move interrupts it.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    // With a source set, true activates it (once) and false deactivates it.
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !mLocationActive && mLocationSource != null) {
            mLocationActive = true;
            mLocationSource.activate(mLocationListener);
        } else if (!enabled && mLocationActive) {
            mLocationActive = false;
            mLocationSource.deactivate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationIcon = style.getMyLocationIcon();
        invalidate();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        mCircles.add(circle);
        invalidate();
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        invalidate();
        return marker;
    }

    // Called by Marker.remove and Circle.remove.
    public void removeOverlay(Object overlay) {
        mMarkers.remove(overlay);
        mCircles.remove(overlay);
        invalidate();
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    List<Circle> getCircles() {
        return mCircles;
    }

    Location getMyLocation() {
        return mMyLocation;
    }

    BitmapDescriptor getMyLocationIcon() {
        return mMyLocationIcon;
    }
}
