/*
 * Base activity that shows a map from one of two backends, chosen by ZKLocationUtils.mArea: the
 * inland value builds an AMap 2D view wrapped in GaodeMap, and the oversea value builds a Google
 * SupportMapFragment wrapped in GoogleMap. A caller runs initMap, which inflates the layout. The
 * chosen setter then installs the layout, binds the button, finds the fragment with id map, hands
 * it the company point, radius and callback, and calls its initMap. The resulting Map is shared
 * with onResume, onPause and onDestroy, which forward to it once it exists.
 */
package com.quanetia.android.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.quanetia.android.R;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.map.platform.GoogleMap;
import com.quanetia.android.map.platform.Map;
import com.quanetia.android.tool.ZKLocationUtils;

/**
 * 地图页面抽象
 */

public class MapActivity extends FragmentActivity {
    public static final String TAG = MapActivity.class.getSimpleName();
    /**
     * Bound by initView after setContentView; null until a map setter has run.
     */
    public Button mGpsPreClockBtn;
    public Map mMap;
    public double mPreLat;//以前打卡点的经纬度值
    public double mPreLng;
    public View contentView;

    // 地图初始化条件
    public String mGaodeProvider = "lbs";//高德地图，网络定位时重写
    public long mGaodeIntervalTime = 2000;//高德地图，网络定位时重写
    public float mGaodeIntervalMeter = 10;//高德地图，网络定位时重写

    public long mGoogleInterval = 3000;//Google地图，网络定位时重写


    public long mGoogleFastestInterval = 16;
    public int mGooglePriority = 100;//高精度定位
    /**
     * Starts at -1 and is only read by getmDistanceBetweenLat here, so -1 means nothing has been
     * assigned.
     */
    public double mDistanceBetweenLat = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化地图
     */
    public void initMap(int layout, double lat, double lng, MapCallBack mapCallBack, int radius) {


        // If mArea matches neither area constant, no content view is set and mMap stays null, so
        // the lifecycle methods below do nothing.
        Log.d("mapactivity", "mapactivity ZKLocationUtils.mArea=" + ZKLocationUtils.mArea);
        // Inflated with no parent and kept in contentView, so either map setter can install it and
        // getContentView can return it.
        contentView = LayoutInflater.from(this).inflate(layout, null);
        if (ZKLocationUtils.AREA_INLAND == ZKLocationUtils.mArea) {//中国高德地图
            setGaodeMap(lat, lng, mapCallBack, radius);
        } else if (ZKLocationUtils.AREA_OVERSEA == ZKLocationUtils.mArea) {//海外Google地图
            setGoogleMap(lat, lng, mapCallBack, radius);
        }
    }


    /**
     * 高德地图，请重写实现
     */
    public void setGaodeMap(double lat, double lng, MapCallBack
            mapCallBack, int radius) {
        // The layout must be the content view before initView and the fragment lookup, since both
        // search it for their ids and would get null otherwise.
        setContentView(contentView);
        initView();
        AMap aMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        //设置初始化位置
        if (mPreLat != 0 && mPreLng != 0) {
            // Both fields default to 0, so the camera moves only once an earlier point is set.
            LatLng latLng = new LatLng(mPreLat, mPreLng);
            // The centre is moved first and the zoom set to 12 afterwards, both before GaodeMap is
            // created.
            aMap.moveCamera(CameraUpdateFactory
                    .changeLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.
                    zoomTo(12));
        }
        mMap = new GaodeMap(MapActivity.this, aMap, mapCallBack);
        mMap.setmCompanyLat(lat);
        mMap.setmCompanyLng(lng);
        mMap.setmRadius(radius);
        mMap.initMap();
    }

    /**
     * 谷歌地图，请重写实现
     */
    public void setGoogleMap(double lat, double lng, MapCallBack
            mapCallBack, int radius) {
        setContentView(contentView);
        initView();
        com.google.android.gms.maps.SupportMapFragment mapfragment = (com.google
                .android.gms.maps.SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Unlike the AMap path, the Google fragment is passed on as is, and no earlier point is
        // applied to its camera.
        mMap = new GoogleMap(MapActivity.this, mapfragment, mapCallBack);
        mMap.setmCompanyLat(lat);
        mMap.setmCompanyLng(lng);
        mMap.setmRadius(radius);
        mMap.initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMap is null until a map setter runs, so each lifecycle hook checks it first.
        if (mMap != null) {
            mMap.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMap != null) {
            mMap.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            mMap.onDestory();
        }
    }

    /**
     * 初始化view
     */
    public void initView() {
        // If the layout has no gps_pre_clock_btn, findViewById gives null and the field stays
        // null.
        mGpsPreClockBtn = (Button) findViewById(R.id.gps_pre_clock_btn);
    }

    public void setmGaodeProvider(String mGaodeProvider) {
        this.mGaodeProvider = mGaodeProvider;
    }

    public void setmGaodeIntervalTime(long mGaodeIntervalTime) {
        this.mGaodeIntervalTime = mGaodeIntervalTime;
    }

    public void setmGaodeIntervalMeter(float mGaodeIntervalMeter) {
        this.mGaodeIntervalMeter = mGaodeIntervalMeter;
    }

    public void setmGoogleInterval(long mGoogleInterval) {
        this.mGoogleInterval = mGoogleInterval;
    }

    public void setmGoogleFastestInterval(long mGoogleFastestInterval) {
        this.mGoogleFastestInterval = mGoogleFastestInterval;
    }

    public void setmGooglePriority(int mGooglePriority) {
        this.mGooglePriority = mGooglePriority;
    }

    public double getmDistanceBetweenLat() {
        return mDistanceBetweenLat;
    }

    // 打开GPS
    public void turnGPSOn() {
        // Opens the system location-source settings screen; GPS is switched on only if the user
        // does it there.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    public View getContentView() {
        return contentView;
    }
}
