package com.dranolix.timecubeapp.utils;

public class Constants {
    // Float pref keys of the last position shown on the pre-clock-in map.
    public static final String GPS_PRE_LAT = "gps_pre_lat";
    public static final String GPS_PRE_LNG = "gps_pre_lng";

    // A WPA passphrase has 8 to 63 characters.
    public static boolean checkWifiPwdLength(String pwd) {
        return pwd != null && pwd.length() >= 8 && pwd.length() <= 63;
    }
}
