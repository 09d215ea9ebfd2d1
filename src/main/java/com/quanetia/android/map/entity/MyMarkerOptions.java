package com.quanetia.android.map.entity;

import android.graphics.Bitmap;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;

/**
 * MyMarker
 */
public class MyMarkerOptions {

    /**
     * GoogleMap : LatLng mLatlng
     * GaodeMap : LatLng mLatLng(gps)
     */
    private double mLatitude;
    //GoogleMap : LatLng mLatlng
    private double mLongitude;
    /**
     * google & gaode
     * Specifies the anchor to be at a particular point in the marker image.
     * The anchor specifies the point in the icon image that is anchored to the marker's position on the Earth's surface.
     * The anchor point is specified in the continuous space [0.0, 1.0] x [0.0, 1.0],
     * where (0, 0) is the top-left corner of the image, and (1, 1) is the bottom-right corner.
     * The anchoring point in a W x H image is thus (W * u, H * v),
     */
    private float mAnchor_x;
    /**
     * Defaults are 0, which pins the image's top-left corner to the position. Values above 1 are
     * accepted: GoogleMap uses 1.22 and 1.5 to lift icons above the point.
     */
    private float mAnchor_y;

    /**
     * set whether this maker is draggable (default this)
     */
    private boolean mDraggable = true;
    /**
     * GoolgeMap  : BitmapDescriptorFactory.fromResource(iconResId)
     * GoalgMap : fromResource(iconId)
     */
    private int mIconResourceId; //image
    private Bitmap mIconBitmap; //bitmap

    /**
     * Sets the marker's z-index.
     * When markers intersect on the map, the marker with the higher z-index value is drawn above the marker(s) with the lower z-index.
     */
    private int mIndex = 0;
    /**
     * the fixed markerOptions
     */
    private boolean mFixed = false;

    public MyMarkerOptions() {
    }


    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }

    public float getmAnchor_x() {
        return mAnchor_x;
    }

    public void setmAnchor_x(float mAnchor_x) {
        this.mAnchor_x = mAnchor_x;
    }

    public float getmAnchor_y() {
        return mAnchor_y;
    }

    public void setmAnchor_y(float mAnchor_y) {
        this.mAnchor_y = mAnchor_y;
    }

    public boolean ismDraggable() {
        return mDraggable;
    }

    public void setmDraggable(boolean mDraggable) {
        this.mDraggable = mDraggable;
    }


    public int getmIconResourceId() {
        return mIconResourceId;
    }

    public void setmIconResourceId(int mIconResourceId) {
        this.mIconResourceId = mIconResourceId;
    }


    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public boolean ismFixed() {
        return mFixed;
    }

    /**
     * Fixed markers are not added to mMarkerList, so clearMarker leaves them on the map.
     */
    public void setmFixed(boolean mFixed) {
        this.mFixed = mFixed;
    }

    public int getmIndex() {
        return mIndex;
    }

    /**
     * Only GaodeMap.addMarker passes this on as zIndex. GoogleMap.addMarker ignores it.
     */
    public void setmIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public void setmIconBitmap(Bitmap mIconBitmap) {
        this.mIconBitmap = mIconBitmap;
    }

    /**
     * A set bitmap takes precedence; mIconResourceId is used only when no bitmap was set. The
     * descriptor is the AMap type, so GoogleMap builds its icon from the resource id alone.
     */
    public BitmapDescriptor getmIconBitmap() {
        if (mIconBitmap != null) {
            return BitmapDescriptorFactory.fromBitmap(mIconBitmap);
        } else {
            return BitmapDescriptorFactory.fromResource(mIconResourceId);
        }
    }

    @Override
    public String toString() {
        return "MyMarkerOptions{" +
                "mLatitude=" + mLatitude +
                ", mLongitude=" + mLongitude +
                ", mAnchor_x=" + mAnchor_x +
                ", mAnchor_y=" + mAnchor_y +
                ", mDraggable=" + mDraggable +
                ", mIconResourceId=" + mIconResourceId +
                ", mIndex=" + mIndex +
                ", mFixed=" + mFixed +
                '}';
    }
}
