// Stand-in for AMap maps2d's MyLocationStyle: the icon of the my-location point.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    private BitmapDescriptor mIcon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }
}
