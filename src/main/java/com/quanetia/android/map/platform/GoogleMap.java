/*
 * Shows a Google map fragment and follows the device position through the fused location provider,
 * behind the same inherited Map contract. init asks for the map asynchronously, builds a
 * GoogleApiClient and blanks the map with MAP_TYPE_NONE; onMapReady later fills mMap. onResume and
 * onPause connect and disconnect the client, onConnected reports locationConnect, and
 * requestLocation subscribes this object for fixes. The first fix that finds the map ready centres
 * the camera, switches to the normal map type and draws the fixed company markers and circle.
 * Every fix replaces the three dynamic markers that show the user's own position.
 */
package com.quanetia.android.map.platform;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanetia.android.R;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;

/**
 * Google Map with gps
 */
public class GoogleMap extends Map implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, OnMapReadyCallback {

    private static final String TAG = GoogleMap.class.getSimpleName();
    /**
     * Google common
     */
    private com.google.android.gms.maps.GoogleMap mMap;
    /**
     * Null unless init has run; onResume and onPause skip it in that case.
     */
    private GoogleApiClient mGoogleApiClient;
    private FragmentActivity mAct;
    private SupportMapFragment mSupportmapFragment; //support map fragment
    /**
     * Set once the first fix with a ready map has done the one-time camera and company setup;
     * nothing here resets it.
     */
    private boolean mIsLocation = false;

    /**
     * googlemap constructor
     *
     * @param act                 fragmentAct
     * @param supportMapFragment  maptFragment
     * @param mapCallBack         callback to out activity
     */
    public GoogleMap(FragmentActivity act, SupportMapFragment supportMapFragment, MapCallBack mapCallBack) {
        super();
        mAct = act;
        mSupportmapFragment = supportMapFragment;
        mMapCallBack = mapCallBack;
        // getMap returns null until the fragment's map exists. In that case init is skipped and
        // the owner must call it later, or no client is built.
        if (mSupportmapFragment.getMap() != null) {
            init();
        }
    }

    /**
     * init google map and gps
     */
    public void init() {
        // Until onMapReady runs, mMap stays null and addMarker draws nothing. The client is only
        // built here; onResume connects it.
        mSupportmapFragment.getMapAsync(this);

        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(mAct)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // MAP_TYPE_NONE shows no tiles until onLocationChanged switches to the normal type on the
        // first fix.
        mSupportmapFragment.getMap().setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NONE);
    }

    /**
     * The fused API needs a connected client, so call this after onConnected. Interval and fastest
     * interval are in milliseconds, and priority is a LocationRequest priority constant.
     */
    @Override
    public void requestLocation(long interval, long FastestInterval, int priority) {
        LocationRequest REQUEST = LocationRequest.create()
                .setInterval(interval)
                .setFastestInterval(FastestInterval)
                .setPriority(priority);  //define the location rate
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
    }

    /**
     * The icon always comes from the resource id; a Bitmap set on the options and its z-index are
     * not used here.
     */
    @Override
    public void addMarker(MyMarkerOptions markerOptions) {
        if (mMap != null && markerOptions != null) {
            MarkerOptions markerOption;
            markerOption = new MarkerOptions()
                    .position(new LatLng(markerOptions.getmLatitude(), markerOptions.getmLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(markerOptions.getmIconResourceId()))
                    .anchor(markerOptions.getmAnchor_x(), markerOptions.getmAnchor_y())
                    .draggable(markerOptions.ismDraggable());

            if (!markerOptions.ismFixed()) { //dynamic marker
                mMarkerList.add(mMap.addMarker(markerOption));
            } else { //fixed and there is no need to remove them
                mMap.addMarker(markerOption);
            }
        }
    }

    /**
     * Removes only the markers added with mFixed false, then empties the list.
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
     * Requires mMap, since addCircle is called on it directly. One options object is reused;
     * addMarker reads its values at once, so changing it afterwards does not affect the first
     * marker.
     */
    public void initCompamyLocation() {
        /**
         * Google
         * LatLng(com_lat,cm_lng)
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
        addMarker(componayPositionBgMarker);

        /**
         * icon in the background
         * LatLng(com_lat_d,cm_lng_d)
         */
        componayPositionBgMarker.setmLatitude(mCompanyLat);
        componayPositionBgMarker.setmLongitude(mCompanyLng);
        componayPositionBgMarker.setmAnchor_x(0.5f);
        componayPositionBgMarker.setmAnchor_y(0.6f);
        componayPositionBgMarker.setmDraggable(true);
        componayPositionBgMarker.setmIconResourceId(R.drawable.com_logo);
        componayPositionBgMarker.setmFixed(true);
        componayPositionBgMarker.setmIndex(12);
        addMarker(componayPositionBgMarker);
        // mRadius metres, with fill alpha 30. The circle is not kept, so nothing here can redraw
        // it.
        mMap.addCircle(new CircleOptions()
                .center(new LatLng(mCompanyLat, mCompanyLng))
                .radius(mRadius)
                .strokeColor(Color.argb(0, 0, 0, 0))
                .fillColor(Color.argb(30, 0, 250, 0))
                .strokeWidth(2));
    }

    /**
     * distanceBetween writes the distance in metres into results[0]; the float is widened to
     * double.
     */
    @Override
    public double distanceBetweenLat(double lat1, double lng1) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(lat1, lng1, mCompanyLat, mCompanyLng, results);
        return results[0];
    }

    /**
     * Connecting here leads to onConnected, and location requests are made after that.
     */
    @Override
    public void onResume() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnecting stops fused location updates, so requestLocation is needed again after the
     * next connection.
     */
    @Override
    public void onPause() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (mMapCallBack != null) { //callback to out activity
            mMapCallBack.locationConnect();
        }
    }

    /**
     * Suspension and connection failure are not reported; the callback only ever hears
     * locationConnect from this class.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Markers from the previous fix are removed first so the three position markers do not pile
     * up; fixed company markers remain. If the map is not ready yet, mIsLocation stays false and
     * the one-time setup waits for a later fix.
     */
    @Override
    public void onLocationChanged(android.location.Location location) {
        clearMarker(); //firstly, the marker should remove

        /**
         * set the special type of google map, default is the NONE.
         */
        if (mMap != null && !mIsLocation) {
            // Jumps to the fix at zoom 8, then animates to zoom 15 over 1000 ms, so the first view
            // zooms in on the user.
            com.google.android.gms.maps.CameraUpdate center =
                    com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                            location.getLongitude()), 8);
            com.google.android.gms.maps.CameraUpdate zoom = com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15);

            mMap.moveCamera(center);
            mMap.animateCamera(zoom, 1000, null);
            mIsLocation = true;
            mMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
            initCompamyLocation(); //Google sign in the map.
        }
        // The same options object is reused for all three markers; each addMarker call reads it
        // before it is changed.
        MyMarkerOptions myPositionBgMarker = new MyMarkerOptions();
        /**
         * icon location center
         * LatLng(latitude,longitude)
         */
        myPositionBgMarker.setmLatitude(location.getLatitude());
        myPositionBgMarker.setmLongitude(location.getLongitude());
        myPositionBgMarker.setmAnchor_x(0.5f);
        myPositionBgMarker.setmAnchor_y(0.5f);
        myPositionBgMarker.setmDraggable(true);
        myPositionBgMarker.setmIconResourceId(R.drawable.gps_my_position_dot);
        myPositionBgMarker.setmFixed(false);
        myPositionBgMarker.setmIndex(0);
        addMarker(myPositionBgMarker);

        /**
         * location background
         * LatLng(latitude,longitude)
         */
        myPositionBgMarker.setmLatitude(location.getLatitude());
        myPositionBgMarker.setmLongitude(location.getLongitude());
        myPositionBgMarker.setmAnchor_x(0.5f);
        // An anchor y above 1 places the image above the position. For an image 100 px tall, 1.22
        // puts the anchor 122 px from the top, so the bottom edge sits 22 px above the point. The
        // photo at 1.5 sits half its height above.
        myPositionBgMarker.setmAnchor_y(1.22f);
        myPositionBgMarker.setmDraggable(true);
        myPositionBgMarker.setmIconResourceId(R.drawable.gps_my_position_bg);
        myPositionBgMarker.setmFixed(false);
        myPositionBgMarker.setmIndex(0);
        addMarker(myPositionBgMarker);

        /**
         * photo like as the face image
         * LatLng(latitude,longitude)
         */
        myPositionBgMarker.setmLatitude(location.getLatitude());
        myPositionBgMarker.setmLongitude(location.getLongitude());
        myPositionBgMarker.setmAnchor_x(0.5f);
        myPositionBgMarker.setmAnchor_y(1.5f);
        myPositionBgMarker.setmDraggable(true);
        myPositionBgMarker.setmIconResourceId(R.drawable.photo);
        myPositionBgMarker.setmFixed(false);
        myPositionBgMarker.setmIndex(10);
        addMarker(myPositionBgMarker);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        mMap = googleMap;
    }

}
