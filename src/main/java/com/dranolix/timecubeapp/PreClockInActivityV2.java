/*
 * Shows the user's GPS position on a map and allows a pre-sign-in only while they are within the
 * configured range of the company location. onCreate builds the map with the company coordinates
 * and the valid range, and registers mMapCallBack. Each location fix is saved to preferences,
 * redraws the user's markers and runs isValid, which enables or disables the pre-sign-in button
 * and the warning banner. The button sends the current coordinates through StatisticsService, and
 * the reply opens a success or failure dialog; onClick routes that dialog's right button back into
 * requestPreClock.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.BitmapUtil;
import com.dranolix.timecubeapp.utils.Constants;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.activity.MapActivity;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.tool.ZKLocationUtils;

import java.io.File;
import java.util.Map;

/**
 * 预签到界面
 */
public class PreClockInActivityV2 extends MapActivity
{
    private static final String TAG = PreClockInActivityV2.class.getSimpleName();
    // 首次定位时移动镜头到当前位置
    public boolean mIsShowLocation = true;
    /**
     * Latest fix, 0 until the first onLocationChanged; requestPreClock sends these values.
     */
    private double mCurLat;
    private double mCurLng;
    /**
     * Marker picture scaled from a local file, decoded once in getPicFromLocal, reused on every
     * fix and recycled in onDestroy.
     */
    private Bitmap mIcon;

    /**
     * Banner shown with a reason text whenever isValid disables the button.
     */
    public RelativeLayout mWarnLayout;
    public TextView mWarnText;

    private MapCallBack mMapCallBack = new MapCallBack()
    {
        @Override
        public void onLocationChanged(double p_gpsLatitude, double p_gpsLongitude, String p_address)
        {
            Log.d(TAG, "onLocationChanged called. lat = " + p_gpsLatitude + " ,lng= " + p_gpsLongitude + " ,address = " + p_address);
            // Kept so requestPreClock can send the most recent position.
            mCurLat = p_gpsLatitude;
            mCurLng = p_gpsLongitude;
            // 保存当前的坐标
            SharePreferencesManager.putExtra(getApplicationContext(), Constants.GPS_PRE_LAT, (float) p_gpsLatitude);
            // Written under the same keys onCreate reads, so the next launch starts with this fix
            // in mPreLat/mPreLng.
            SharePreferencesManager.putExtra(getApplicationContext(), Constants.GPS_PRE_LNG, (float) p_gpsLongitude);

            // isValid reads this back through getmDistanceBetweenLat, so it must be set before
            // isValid runs below.
            mDistanceBetweenLat = mMap.distanceBetweenLat(p_gpsLatitude, p_gpsLongitude);
            Log.d(TAG, "mDistanceBetweenLat = " + mDistanceBetweenLat);

            if(null != mGpsPreClockBtn) mGpsPreClockBtn.setVisibility(View.VISIBLE);// 当有坐标的时候，显示预签到按钮
            // Markers are redrawn before validation, so the map shows the fix even when
            // pre-sign-in is refused.
            locationCallback(p_gpsLatitude, p_gpsLongitude);

            isValid(p_gpsLatitude, p_gpsLongitude);
        }

        @Override
        public void locationConnect()
        {
            Log.d(TAG, "locationConnect called.");

            if (null != mMap)
            {
                android.util.Log.d("mapactivity", "mapactivity locationConnect not null");

                // Chooses the request by region: inland uses the Gaode provider with time and
                // distance intervals, overseas uses the Google interval, fastest interval and
                // priority, and any other area value requests nothing.
                if (ZKLocationUtils.AREA_INLAND == ZKLocationUtils.mArea)
                {
                    android.util.Log.d("mapactivity", "mapactivity locationConnect iland");
                    mMap.requestLocation(mGaodeProvider, mGaodeIntervalTime, mGaodeIntervalMeter);
                }
                else if (ZKLocationUtils.AREA_OVERSEA == ZKLocationUtils.mArea)
                {
                    mMap.requestLocation(mGoogleInterval, mGoogleFastestInterval, mGooglePriority);
                }

            }

            Log.d(TAG, "startLocService.");
        }

        @Override
        public void locationDisconnect()
        {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Last fix saved by an earlier onLocationChanged, or 0 when none was saved.
        mPreLat = SharePreferencesManager.getFloatExtra(getApplicationContext(), Constants.GPS_PRE_LAT, 00);
        mPreLng = SharePreferencesManager.getFloatExtra(getApplicationContext(), Constants.GPS_PRE_LNG, 00);

        // The range passed here is the same one isValid and refreshCompanySignCircle use, so the
        // drawn circle and the enable check share one limit.
        initMap(R.layout.activity_gaode_map, UserService.companyLat, UserService.companyLng, mMapCallBack, Config.AttSettingConfig.getGpsAttValidRange());
        AppManager.getInstance().addActivity(this);
        initPreClockView();
    }

    /**
     * 初始化预签到界面view
     */
    private void initPreClockView()
    {
        mWarnLayout = ((RelativeLayout) getContentView().findViewById(R.id.warn_layout));
        mWarnText = ((TextView) getContentView().findViewById(R.id.warn_text));
        // The banner starts visible with a positioning prompt until the first fix lets isValid
        // decide.
        mWarnText.setText(R.string.action_do_position);
        mWarnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setTopLayout();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulling after recycle keeps a later getPicFromLocal from reusing a recycled bitmap.
        if (null != mIcon)
        {
            mIcon.recycle();
            mIcon = null;
        }
    }


    public void setTopLayout()
    {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.title_activity_pre_clock_in);
        ((TextView) findViewById(R.id.return_text)).setText(R.string.title_activity_main);
        ((ImageView) findViewById(R.id.left_img)).setImageResource(R.drawable.nav_ico_back);
    }

    /**
     * Left and single buttons only close the dialog; right closes it and opens
     * FieldClockInActivity with notify_arrive_and_sign set to true.
     */
    public void onDialogClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialog_button_left:
            case R.id.dialog_button_single:
                Log.d("base dialog", "left");
                ZKCustomDialogUtils.cancel();
                break;

            case R.id.dialog_button_right:
                Log.d("base dialog", "right");
                ZKCustomDialogUtils.cancel();
                Intent i = new Intent(PreClockInActivityV2.this, FieldClockInActivity.class);
                i.putExtra("notify_arrive_and_sign", true);
                startActivity(i);
                break;


            default:
                break;
        }
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            // 预签到按钮
            case R.id.gps_pre_clock_btn:
                Log.d(TAG, "getmDistanceBetweenLat=" + getmDistanceBetweenLat());
                requestPreClock();
                break;

            // back button
            case R.id.left_layout:
                finish();
                break;

            case R.id.dialog_button_left:// 返回
                ZKCustomDialogUtils.cancel();
                break;
            // A right button tagged dialog_gps turns GPS on; any other right button, such as the
            // failure dialog's retry, sends the request again.
            case R.id.dialog_button_right:// 确定
                ZKCustomDialogUtils.cancel();
                if (null != v.getTag() && "dialog_gps".equals(v.getTag()))
                {
                    turnGPSOn();
                }
                else
                {
                    requestPreClock();
                }
                break;
            case R.id.dialog_button_single:// 确定
                ZKCustomDialogUtils.cancel();
                break;

            default:
                break;
        }
    }

    // 预签到失败提示框
    private void preClockFailureDialog(String info)
    {
        // Shows the server error text with exit and retry choices.
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogTitle(getString(R.string.preclock_failure));
        dialogInfo.setmDialogMessage(info);
        dialogInfo.setmLeftText(getString(R.string.action_exit));
        dialogInfo.setmRightText(getString(R.string.action_retry));
        dialogInfo.setmDialogStyle(2);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    // 预签到成功提示框
    private void preClockSuccessDialog()
    {
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setmDialogMessage(getString(R.string.preclock_success));
        dialogInfo.setmSingleText(getString(R.string.action_ok));
        dialogInfo.setmDialogStyle(1);
        ZKCustomDialogUtils.show(this, dialogInfo);
    }

    /**
     * 发起预签到
     */
    public void requestPreClock()
    {
        try
        {
            // Progress dialog that the callback cancels before showing the result.
            ZKCustomDialogUtils.show(this, 0);
            // Arguments are latitude, an empty string, employee id, longitude and company id in
            // that order, taken from the last onLocationChanged, so before any fix both
            // coordinates are 0.
            StatisticsService.getInstance().preSignCard(getApplicationContext(), mCurLat, "", UserService.empId, mCurLng, UserService.companyId, new OperateCallback()
            {
                @Override
                public void done(Map<String, Object> p_params, IZKException e)
                {
                    ZKCustomDialogUtils.cancel();
                    if (null == e)
                    {
                        preClockSuccessDialog();
                    }
                    else
                    {
                        preClockFailureDialog(e.getMessage().toString());
                    }
                }
            });

        } catch (Exception e)
        {
            // Exceptions raised while starting the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 预签到地图刷新定位
     */
    public void locationCallback(double p_gpsLatitude, double p_gpsLongitude)
    {
        // set my position
        MyMarkerOptions myPositionBgMarker = new MyMarkerOptions();
        // One MyMarkerOptions object is filled and added twice: first the background at index 0,
        // then, after changing icon and anchor, the picture at index 10.
        myPositionBgMarker.setmLatitude(p_gpsLatitude);
        myPositionBgMarker.setmLongitude(p_gpsLongitude);
        myPositionBgMarker.setmAnchor_x(0.5f);
        myPositionBgMarker.setmAnchor_y(1.22f);
        myPositionBgMarker.setmDraggable(true);
        myPositionBgMarker.setmIconResourceId(R.drawable.gps_my_position_bg);
        myPositionBgMarker.setmFixed(false);
        myPositionBgMarker.setmIndex(0);
        mMap.addMarker(myPositionBgMarker);

        // set my position pic
        myPositionBgMarker.setmLatitude(p_gpsLatitude);
        myPositionBgMarker.setmLongitude(p_gpsLongitude);
        myPositionBgMarker.setmAnchor_x(0.5f);
        myPositionBgMarker.setmDraggable(true);
        getPicFromLocal(myPositionBgMarker);
        myPositionBgMarker.setmFixed(false);
        myPositionBgMarker.setmIndex(10);
        mMap.addMarker(myPositionBgMarker);

        // 首次定位时移动镜头并显示公司位置
        if (true == mIsShowLocation)
        {
            //加上动画的移动，3000ms
            mMap.animateCamera(p_gpsLatitude, p_gpsLongitude, 16, 3000);
            // Only the first fix moves the camera (zoom 16, 3000 ms) and adds the company marker;
            // clearing the flag keeps later fixes from moving it again.
            mMap.initCompanyMarker();

            mIsShowLocation = false;
        }

        ((GaodeMap) mMap).refreshCompanySignCircle(Config.AttSettingConfig.getGpsAttValidRange());
    }

    public void getPicFromLocal(MyMarkerOptions myPositionBgMarker)
    {
        // Without this file the marker falls back to R.drawable.photo.
        String fileName = FilePathManager.picPath + "pre_clock_in_image.jpg";
        File file = new File(fileName);
        if (file.exists())
        {
            if (null == mIcon)
            {
                Log.d(TAG, "new file exit.");
                BitmapFactory.Options optionsTmp = new BitmapFactory.Options();
                optionsTmp.inJustDecodeBounds = true;
                // The background drawable is decoded only to read its size, which becomes the
                // target size of the picture.
                Bitmap bitmapTmp = BitmapFactory.decodeResource(getResources(), R.drawable.gps_my_position_bg);
                final int REQ_WIDTH = bitmapTmp.getWidth();
                final int REQ_HEIGHT = bitmapTmp.getHeight();

                optionsTmp.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                // Cached, so later fixes reuse mIcon without reading the file again.
                mIcon = BitmapUtil.scaleImage(bitmap, REQ_WIDTH, REQ_HEIGHT, width, height);
            }
            myPositionBgMarker.setmIconBitmap(mIcon);
            myPositionBgMarker.setmAnchor_y(1.52f);
        }
        else
        {
            Log.d(TAG, "new file not exit.");
            myPositionBgMarker.setmIconResourceId(R.drawable.photo);
            myPositionBgMarker.setmAnchor_y(1.52f);

        }

    }

    /**
     * 根据公司坐标和当前坐标判断是否可以预签到
     */
    public void isValid(double p_curLat, double p_curLng)
    {
        //有坐标时，距离
        boolean isValidCompanyPosition = (UserService.companyLat != 0 && UserService.companyLng != 0);
        // Checks run in order: company coordinates known, current coordinates nonzero, then
        // distance inside the range; the first failing check picks the warning text.
        if (isValidCompanyPosition)
        {
            if (p_curLat != 0 && p_curLng != 0)
            {
                // A distance of 0 counts as out of range; with a range of 300, a distance of 120
                // enables the button, while 0 or 300 disables it.
                if (getmDistanceBetweenLat() > 0 && getmDistanceBetweenLat() < Config.AttSettingConfig.getGpsAttValidRange())
                {
                    mWarnLayout.setVisibility(View.GONE);
                    mGpsPreClockBtn.setEnabled(true);
                    return;
                }
                else
                {
                    mWarnText.setText(getString(R.string.prompt_not_location_company_range));
                }

            }
            else
            {
                mWarnText.setText(getResources().getString(R.string.prompt_current_task_not));
            }
        }
        else
        {
            mWarnText.setText(getResources().getString(R.string.prompt_company_position_not_found));
        }

        // Every failing branch ends here, showing the warning and disabling the button.
        mWarnLayout.setVisibility(View.VISIBLE);
        mGpsPreClockBtn.setEnabled(false);
    }
}
