/*
 * Lets a map wrapper report each new position and address, and location connection events, to its
 * host.
 */
package com.quanetia.android.map.callback;

/**
 * MapCallBack
 */
public interface MapCallBack {
    void onLocationChanged(double mLatitude, double mLongitude, String mAddress);

    void locationDisconnect();

    void locationConnect();
}
