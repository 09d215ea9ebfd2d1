// Stand-in for Google Play services' CircleOptions.
package com.google.android.gms.maps.model;

/**
 * Stroke defaults to 0 here, not Google Maps' black, width 10.
 */
public class CircleOptions {
    private LatLng mCenter;
    private double mRadius;
    private int mStrokeColor, mFillColor;
    private float mStrokeWidth;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }
}
