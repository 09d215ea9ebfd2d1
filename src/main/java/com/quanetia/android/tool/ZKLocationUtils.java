/*
 * Keeps process-wide location state in static fields: coordinates start at 0, the country at null,
 * and the public mArea flag at AREA_INLAND.
 */
package com.quanetia.android.tool;

public class ZKLocationUtils {
    private static final String TAG = ZKLocationUtils.class.getSimpleName();

    public static final int AREA_INLAND = 1;     //国内
    public static final int AREA_OVERSEA = 2;     //海外

    private static double mCurrentLat = 0;    //当前纬度
    private static double mCurrentLng = 0;    //当前经度
    private static String mCurrentCountry = null;    //国家信息

    /**
     * AREA_INLAND则是国内，AREA_OVERSEA则是国外
     */
    public static int mArea = AREA_INLAND;  //定位地区


}
