// Stand-in for AMap location 1.x's location error: fixes from Android's LocationManager always succeed.
package com.amap.api.location;

public class AMapLocException {

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return "";
    }
}
