// Stand-in for Google Play services' GoogleMap: keeps camera, type and overlays; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private int mMapType = MAP_TYPE_NORMAL;
    private LatLng mTarget;
    private float mZoom = 2;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<CircleOptions> mCircles = new ArrayList<>();

    GoogleMap() {
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public void addCircle(CircleOptions options) {
        // Returns nothing, where the library's addCircle returns the Circle it adds.
        mCircles.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        // Zoom is stored as given, where the real map limits it to the range it supports.
        mZoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
