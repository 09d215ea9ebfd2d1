// Stand-in for AMap maps2d's UiSettings: the plain map view draws no controls, so the switches change nothing.
package com.amap.api.maps2d;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
