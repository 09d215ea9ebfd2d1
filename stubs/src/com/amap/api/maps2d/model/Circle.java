// Stand-in for AMap maps2d's Circle: a circle drawn on its map until removed.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Circle {
    private final AMap mMap;
    private final CircleOptions mOptions;

    public Circle(AMap map, CircleOptions options) {
        mMap = map;
        mOptions = options;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }

    public LatLng getCenter() {
        return mOptions.center;
    }

    public double getRadius() {
        return mOptions.radius;
    }

    public int getStrokeColor() {
        return mOptions.strokeColor;
    }

    public int getFillColor() {
        return mOptions.fillColor;
    }

    public float getStrokeWidth() {
        return mOptions.strokeWidth;
    }
}
