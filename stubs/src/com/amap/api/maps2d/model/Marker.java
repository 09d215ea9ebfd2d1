// Stand-in for AMap maps2d's Marker: an icon drawn on its map until removed.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {
    private final AMap mMap;
    private final MarkerOptions mOptions;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public void remove() {
        mMap.removeOverlay(this);
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public float getAnchorU() {
        return mOptions.anchorU;
    }

    public float getAnchorV() {
        return mOptions.anchorV;
    }

    public float getZIndex() {
        return mOptions.zIndex;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.icon;
    }
}
