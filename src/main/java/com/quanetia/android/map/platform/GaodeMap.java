/*
 * Adapts an AMap 2D map and the AMap location service to the inherited Map contract, sharing its
 * callback, flags, company position, radius and marker list. initMap checks GPS, registers this
 * object as the map's location source and turns on the my-location layer, after which the map
 * calls activate to hand over the listener that moves the location dot. requestLocation starts
 * fixes through a lazily created LocationManagerProxy. Each fix clears the dynamic markers and
 * goes to the callback, then either stops updates or is passed to the map listener. deactivate,
 * also run from onPause and onDestory, drops the listener and destroys the proxy, so fixes only
 * resume after another requestLocation. Fixed markers and the company circle stay on the map,
 * while non-fixed markers are tracked so clearMarker can remove them.
 */
package com.quanetia.android.map.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.quanetia.android.R;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;

/**
 * gaode
 */
public class GaodeMap extends Map implements AMapLocationListener,
        LocationSource {

    private static final String TAG = GaodeMap.class.getSimpleName();
    /**
     * gaode common
     */
    private FragmentActivity mAct;
    /**
     * Stays null after the Activity-only constructor until setmMap supplies a map; the methods
     * that test it for null then do nothing.
     */
    private AMap mMap;
    public boolean mLocationSucces = false;

    /**
     * for attendance
     */
    public Circle mCircle; //draw a circle

    /**
     * related specific the find my self
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created by requestLocation and destroyed and nulled by deactivate. While it is null no fixes
     * are requested, and while it is set requestLocation does nothing.
     */
    private LocationManagerProxy mAMapLocationManager;
    /**
     * mMap.setMyLocationEnabled(true); true will set myLocationButton
     * ^* because mMap.getUiSettings().setMyLocationButtonEnabled(true); default is true;
     */
    private com.amap.api.maps2d.model.BitmapDescriptor mLocationIcon; //custom location icon


    /**
     * constructor for GaodeMap
     * <p/>
     * for attendance photo
     * without necessary init GaodeMap and map could be not null(localmap)
     *
     * @param act            mAct
     * @param isShowLocation flag(GONE / VISIBILITY)
     * @param mapCallBack    callback to info outside
     */
    public GaodeMap(Activity act, boolean isShowLocation, MapCallBack mapCallBack) {
        super();
        // The cast throws ClassCastException unless the Activity is a FragmentActivity.
        mAct = (FragmentActivity) act;
        // When false, onLocationChanged stops updates after handing the first fix to the callback,
        // which gives a single-shot position lookup.
        mIsShowLocation = isShowLocation;
        mMapCallBack = mapCallBack;
    }

    /**
     * constructor for GaodeMap
     * <p/>
     * for normal case
     *
     * @param act         mAct
     * @param map         map
     * @param mapCallBack mapCallBack
     */
    public GaodeMap(FragmentActivity act, AMap map, MapCallBack mapCallBack) {
        super();
        mAct = act;
        mMap = map;
        mMapCallBack = mapCallBack;
    }

    /**
     * Turning the my-location layer back on lets the map call activate again, restoring the
     * listener that onPause cleared. It does not restart fixes; that needs requestLocation.
     */
    @Override
    public void onResume() {
        if (mMap != null) {
            Log.d(TAG, "----GaodeMap onResume");
            mMap.setMyLocationEnabled(true);
        }
    }

    /**
     * deactivate also releases the location proxy, so no fixes arrive while paused and
     * requestLocation must be called again after onResume.
     */
    @Override
    public void onPause() {
        if (mMap != null) {
            Log.d(TAG, "----GaodeMap onPause");
            mMap.setMyLocationEnabled(false);
            deactivate();
        }

    }

    /**
     * Releases location updates only; the map reference and its markers are left as they are.
     */
    @Override
    public void onDestory() {
        deactivate();
    }

    @Override
    public void initMap() {
        Log.d("mapactivity", "mapactivity init gps , mAct " + mAct);
        // If GPS is off this only schedules a prompt 3.2 s later, and the map setup below
        // continues regardless.
        checkGPSStatus(mAct);
        Log.d("mapactivity", "mapactivity init map");
        if (mMap != null) {
            Log.d("mapactivity", "mapactivity init map not null");
            // setLocationSource must come before setMyLocationEnabled so that enabling the layer
            // calls activate on this object.
            mMap.setLocationSource(this);
            /**
             * set the true to location
             */
            mMap.setMyLocationEnabled(true);
            // Hides the map's own location button and zoom controls; the repeated
            // setMyLocationEnabled(true) has the same effect as the call above.
            if (mIsShowLocation) { //set the custom location by the flag
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Old dynamic markers are removed first, so each fix starts from an empty marker list; fixed
     * company markers are kept.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d("onLocationChanged", "onLocationChanged called.");
        /**
         * get the old marker removed for GaodeMap
         */
        clearMarker();

        // With a callback and mIsShowLocation false, the fix reaches only the callback and
        // deactivate ends updates. With no callback the flag is not checked and every fix goes to
        // the map listener.
        if (mMapCallBack != null) { //callback info to out.activity
            mMapCallBack.onLocationChanged(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress());
            if (!mIsShowLocation) { //check the showLocation
                deactivate();
                return;
            }
        }

        // mListener is null from deactivate until the next activate, so fixes in that gap do not
        // move the location dot.
        if (mListener != null && aMapLocation != null) {
            /**
             * set the update location
             */
            mListener.onLocationChanged(aMapLocation);
        }
    }

    /**
     * Plain Location fixes and provider or status events are ignored; only AMapLocation fixes are
     * acted on.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * The map calls this when the my-location layer is enabled, so locationConnect can fire again
     * on each onResume or initMap. It only stores the listener; fixes still depend on
     * requestLocation.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        Log.d("mapactivity", "mapactivity activate");
        if (mMapCallBack != null) { //callback to out activity
            mMapCallBack.locationConnect();
        }
        mListener = listener;

    }

    /**
     * removeUpdates runs before destroy so this object is unregistered before the proxy is
     * released. A repeat call finds the proxy null and only clears the listener.
     */
    @Override
    public void deactivate() {
        Log.d("mapactivity", "mapactivity deactivate");
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    /**
     * Draws the company background and logo as fixed markers, which clearMarker never removes,
     * plus the radius circle kept in mCircle for refreshCompanySignCircle. Requires mMap to be
     * set, since addCircle is called on it directly. Calling it twice draws a second set.
     */
    @Override
    public void initCompanyMarker() {

        /**
         * Gaode
         * LatLng(com_lat_d,cm_lng_d)
         */ //draw the background
        MyMarkerOptions componayPositionBgMarker = new MyMarkerOptions();
        componayPositionBgMarker.setmLatitude(mCompanyLat);
        componayPositionBgMarker.setmLongitude(mCompanyLng);
        componayPositionBgMarker.setmAnchor_x(0.5f);
        componayPositionBgMarker.setmAnchor_y(0.5f);
        componayPositionBgMarker.setmDraggable(true);
        componayPositionBgMarker.setmIconResourceId(R.drawable.gps_company_position_bg);
        componayPositionBgMarker.setmFixed(true);
        componayPositionBgMarker.setmIndex(11);
        // One options object is reused for both markers. This works because addMarker reads all
        // its values into a new MarkerOptions before returning.
        addMarker(componayPositionBgMarker);

        /**
         * icon in the background
         * LatLng(com_lat_d,cm_lng_d)
         */
        componayPositionBgMarker.setmLatitude(mCompanyLat);
        componayPositionBgMarker.setmLongitude(mCompanyLng);
        componayPositionBgMarker.setmAnchor_x(0.5f);
        // Anchor y 0.6 puts the point 60% down the logo on the company position, so the logo sits
        // 10% of its height higher than a centred image. z-index 12 draws it over the background
        // at 11.
        componayPositionBgMarker.setmAnchor_y(0.6f);
        componayPositionBgMarker.setmDraggable(true);
        componayPositionBgMarker.setmIconResourceId(R.drawable.com_logo);
        componayPositionBgMarker.setmFixed(true);
        componayPositionBgMarker.setmIndex(12);
        addMarker(componayPositionBgMarker);


        /**
         * circle background for attendance
         */
        Log.d("initCompanyMarker", "circle draw." + "mRadius " + mRadius);
        // The radius is mRadius metres. Stroke alpha 0 hides the border, and fill alpha 50 of 255
        // gives a faint green disc.
        mCircle = mMap.addCircle(new CircleOptions()
                .center(new LatLng(mCompanyLat, mCompanyLng))
                .radius(mRadius)
                .strokeColor(Color.argb(0, 0, 0, 0))
                .fillColor(Color.argb(50, 0, 250, 0))
                .strokeWidth(2));


    }

    /**
     * Only markers added with mFixed false are in the list. Each one is removed from the map
     * before the list is emptied, so none stays drawn without a reference.
     */
    @Override
    public void clearMarker() {
        if (mMarkerList != null) {
            for (int i = 0; i < mMarkerList.size(); i++) {
                Marker marker = (Marker) mMarkerList.get(i);
                marker.remove();
            }
            mMarkerList.clear();
        }
    }


    /**
     * getmIconBitmap returns the Bitmap icon when one is set, otherwise the icon from the resource
     * id. Nothing is drawn when the map or the options are null.
     */
    @Override
    public void addMarker(MyMarkerOptions markerOptions) {
        if (mMap != null && markerOptions != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(markerOptions.getmLatitude(), markerOptions.getmLongitude()));
            markerOption.anchor(markerOptions.getmAnchor_x(), markerOptions.getmAnchor_y());
            markerOption.draggable(markerOptions.ismDraggable());
            markerOption.zIndex(markerOptions.getmIndex());
            markerOption.icon((markerOptions.getmIconBitmap()));

            // Only non-fixed markers are recorded, which is what makes clearMarker leave fixed
            // ones alone.
            if (!markerOptions.ismFixed()) { //dynamic marker
                mMarkerList.add(mMap.addMarker(markerOption));
            } else { //fixed and there is no need to remove them
                mMap.addMarker(markerOption);
            }
        }

    }

    /**
     * The camera position uses tilt 0 and bearing 30, so the map turns to a 30 degree bearing
     * while moving over timems ms. mMap must be set.
     */
    @Override
    public void animateCamera(double lat, double lng, int zoom, int timems) {
        com.amap.api.maps2d.CameraUpdate update =
                CameraUpdateFactory.newCameraPosition(new com.amap.api.maps2d.model.CameraPosition(new
                        LatLng(lat, lng), zoom, 0, 30));
        mMap.animateCamera(update, timems, null);
    }

    /**
     * Recentres without changing zoom and without animation.
     */
    @Override
    public void moveCamera(double lat, double lng) {
        com.amap.api.maps2d.CameraUpdate center =
                CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
        if (mMap != null) {
            mMap.moveCamera(center);
        }

    }

    /**
     * Recentres and sets the zoom in one jump, with no animation.
     */
    @Override
    public void moveCameraZoom(double lat, double lng, float zoom) {
        com.amap.api.maps2d.CameraUpdate center =
                CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
        if (mMap != null) {
            mMap.moveCamera(center);
        }
    }

    /**
     * Changes the zoom only, keeping the centre, animated over dur ms.
     */
    @Override
    public void moveCameraWithAnimate(float zoom, long dur) {
        com.amap.api.maps2d.CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
        if (mMap != null) {
            mMap.animateCamera(update, dur, null);
        }
    }

    /**
     * Straight-line distance in metres from the given point to the company position; the float
     * result is widened to double.
     */
    @Override
    public double distanceBetweenLat(double lat1, double lng1) {
        LatLng start = new LatLng(lat1, lng1);
        LatLng end = new LatLng(mCompanyLat, mCompanyLng);
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * Subscribes only while no proxy exists. Later calls, even with other parameters, are ignored
     * until deactivate clears it. Fixes arrive in onLocationChanged(AMapLocation).
     */
    @Override
    public void requestLocation(String type, long interval, float minimumInterval) {
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(mAct);
            mAMapLocationManager.requestLocationData(type, interval, minimumInterval, this);
        }
    }

    public com.amap.api.maps2d.model.BitmapDescriptor getmLocationIcon() {
        return mLocationIcon;
    }

    /**
     * Applies the icon through a fresh MyLocationStyle when the map exists. If mMap is null the
     * icon is only stored, and setmMap does not apply it later.
     */
    public void setmLocationIcon(com.amap.api.maps2d.model.BitmapDescriptor mLocationIcon) {
        this.mLocationIcon = mLocationIcon;
        if (mMap != null) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(mLocationIcon);
            mMap.setMyLocationStyle(myLocationStyle);
        }

    }

    public FragmentActivity getmAct() {
        return mAct;
    }

    public void setmAct(FragmentActivity mAct) {
        this.mAct = mAct;
    }

    public AMap getmMap() {
        return mMap;
    }

    /**
     * Swapping the map does not register the location source on it; initMap does that.
     */
    public void setmMap(AMap mMap) {
        this.mMap = mMap;
    }

    /**
     * Stores the flag in the inherited field and, when a map is present, applies it to the map's
     * UI settings.
     */
    @Override
    public void setLocationButtonEnabled(boolean mLocationButtonEnabled) {
        this.mLocationButtonEnabled = mLocationButtonEnabled;
        if (mMap != null) {
            mMap.getUiSettings().setMyLocationButtonEnabled(mLocationButtonEnabled);
        }
    }

    /**
     * Stores the flag and, when a map is present, switches the my-location layer; enabling it
     * leads the map to call activate.
     */
    @Override
    public void setLocationEnabled(boolean mLocationEnabled) {
        this.mLocationEnabled = mLocationEnabled;
        if (mMap != null) {
            mMap.setMyLocationEnabled(mLocationEnabled);
        }
    }

    public OnLocationChangedListener getmListener() {
        return mListener;
    }

    public void setmListener(OnLocationChangedListener mListener) {
        this.mListener = mListener;
    }

    public LocationManagerProxy getmAMapLocationManager() {
        return mAMapLocationManager;
    }

    /**
     * A proxy set here is destroyed by the next deactivate, and it stops requestLocation from
     * creating its own.
     */
    public void setmAMapLocationManager(LocationManagerProxy mAMapLocationManager) {
        this.mAMapLocationManager = mAMapLocationManager;
    }

    public boolean ismLocationSucces() {
        return mLocationSucces;
    }

    public void setmLocationSucces(boolean mLocationSucces) {
        this.mLocationSucces = mLocationSucces;
    }

    /**
     * 判断GPS是否开启
     */
    public static final boolean isOPen(Context context) {
        // Only the GPS provider decides the result. The network provider query on the next line is
        // discarded, so network-only location still reads as off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.d(TAG, "check GPS is open? " + gps);
        return gps;
    }


    /**
     * gps check
     * gps是否开启，如果没有开启，弹出提示框提示用户是否开启
     */
    public void checkGPSStatus(final Activity activity) {
        // GPS state is read once, now. new Handler() binds to the calling thread's Looper, so this
        // must run on a Looper thread. The prompt appears 3200 ms later even if GPS was turned on
        // in the meantime.
        final Context context = activity;
        if (!isOPen(context)) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogInfo dialogInfo = new DialogInfo();
                    dialogInfo.setmDialogMessage(context.getString(R.string.prompt_open_gps));
                    dialogInfo.setmLeftText(context.getString(R.string.action_cancel));
                    dialogInfo.setmRightText(context.getString(R.string.action_ok));
                    dialogInfo.setmDialogStyle(2);
                    dialogInfo.setmTag("dialog_gps");
                    ZKCustomDialogUtils.show(activity, dialogInfo);
                }
            }, 3200L);
        }
    }

    /**
     * redraw the company circle with the given radius.
     */
    public void refreshCompanySignCircle(int radius) {
        // Only redraws when initCompanyMarker already drew a circle, and the old one is removed so
        // only one circle stays. mRadius is not updated, so a later initCompanyMarker uses the old
        // radius.
        if (mMap != null && mCircle != null) {
            mCircle.remove();
            mCircle = mMap.addCircle(new CircleOptions()
                    .center(new LatLng(mCompanyLat, mCompanyLng))
                    .radius(radius)
                    .strokeColor(Color.argb(0, 0, 0, 0))
                    .fillColor(Color.argb(50, 0, 250, 0))
                    .strokeWidth(2));
        }
    }






}
