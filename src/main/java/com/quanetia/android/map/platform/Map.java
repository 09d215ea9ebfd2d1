/*
 * Holds map settings as public fields with getters and setters, and declares map operations whose
 * bodies here are empty or return 0, so any behaviour comes from a subclass overriding them. The
 * company point, default point, radius, marker list and location flags are shared state that such
 * overrides can read. Because the fields are public, the accessors and direct field writes reach
 * the same values and neither validates input.
 */
package com.quanetia.android.map.platform;

import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;

import java.util.ArrayList;

public class Map {

    public boolean mLocationEnabled = true;
    public boolean mLocationButtonEnabled = true;
    public MapCallBack mMapCallBack;
    /**
     * Default company point in decimal degrees, replaced through setmCompanyLat and
     * setmCompanyLng.
     */
    public double mCompanyLat = 24.489313367176983, mCompanyLng = 118.18628177046774;
    public boolean mIsShowLocationIcon = true, mIsShowLocation = true;
    /**
     * No initialiser, so both stay 0.0 until set.
     */
    public double mDefaultLat, mDefaultLng;
    public ArrayList mMarkerList = new ArrayList<>();
    /**
     * Has only a setter; code reading it must use the public field.
     */
    public int mRadius = 1000;

    //初始化重要控件
    public void initMap() {

    }

    //添加水印
    public void addGroudLay() {

    }

    //获取当前位置相对公司的位置
    public double distanceBetweenLat(double mNowLat, double mNowLng) {
        // Always 0 here whatever the coordinates; a real distance needs an override.
        return 0;
    }

    //高德地图动画移动
    public void animateCamera(double mNowLat, double mNowLng, int zoom, int duration) {

    }

    //高德地图直接移动
    public void moveCamera(double mNowLat, double mNowLng) {

    }

    //谷歌地图开始跟随移动
    public void moveCameraZoom(double mNowLat, double mNowLng, float zoom) {

    }

    //重新聚焦地图（并且增加动画效果）
    public void moveCameraWithAnimate(float zoom, long duration) {

    }

    //添加Marker
    public void addMarker(MyMarkerOptions markerOptions) {

    }

    /**
     * Empty here; it leaves mMarkerList as it is.
     */
    public void clearMarker() {

    }

    //根据地图监听类型请求定位
    public void requestLocation(String provider, long MinTime, float MinDistance) {
    }

    //根据google地图seting请求定位
    public void requestLocation(long interval, long FastestInterval, int priority) {
    }

    //初始化标记点公司
    public void initCompanyMarker() {
    }

    /**
     * onResume, onPause and onDestory do nothing in this class, so forwarding lifecycle calls to a
     * plain Map has no effect.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    /**
     * Returns the flag set by the initialiser or the setter; it starts as true.
     */
    public boolean isLocationEnabled() {
        return mLocationEnabled;
    }

    public void setLocationEnabled(boolean mLocationEnabled) {
        this.mLocationEnabled = mLocationEnabled;
    }

    public boolean isLocationButtonEnabled() {
        return mLocationButtonEnabled;
    }

    public void setLocationButtonEnabled(boolean mLocationButtonEnabled) {
        this.mLocationButtonEnabled = mLocationButtonEnabled;
    }

    public double getmCompanyLat() {
        return mCompanyLat;
    }

    public void setmCompanyLat(double mCompanyLat) {
        this.mCompanyLat = mCompanyLat;
    }

    public double getmCompanyLng() {
        return mCompanyLng;
    }

    public void setmCompanyLng(double mCompanyLng) {
        this.mCompanyLng = mCompanyLng;
    }

    public boolean ismIsShowLocationIcon() {
        return mIsShowLocationIcon;
    }

    public void setmIsShowLocationIcon(boolean mIsShowLocationIcon) {
        this.mIsShowLocationIcon = mIsShowLocationIcon;
    }

    public boolean ismIsShowLocation() {
        return mIsShowLocation;
    }

    public void setmIsShowLocation(boolean mIsShowLocation) {
        this.mIsShowLocation = mIsShowLocation;
    }

    public double getmDefaultLat() {
        return mDefaultLat;
    }

    public void setmDefaultLat(double mDefaultLat) {
        this.mDefaultLat = mDefaultLat;
    }

    public double getmDefaultLng() {
        return mDefaultLng;
    }

    public void setmDefaultLng(double mDefaultLng) {
        this.mDefaultLng = mDefaultLng;
    }

    /**
     * Accepts any int, including zero or negative.
     */
    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }
}
