// Stand-in for AMap location 1.x's LocationManagerProxy: requests fixes from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private final Context mContext;
    private final LocationManager mManager;
    // One Android registration per listener and provider.
    private final Map<AMapLocationListener, List<Request>> mRequests = new HashMap<>();
    private boolean mGpsEnable;

    private LocationManagerProxy(Context context) {
        mContext = context;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    // "lbs" is the network provider; other names are Android provider names.
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        List<Request> requests = new ArrayList<>();
        mRequests.put(listener, requests);
        // The stub answers "lbs" with Android's own network provider, whereas the library answers
        // it with AMap's own network positioning.
        request(requests, "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, listener);
        if (mGpsEnable) {
            request(requests, LocationManager.GPS_PROVIDER, minTime, minDistance, listener);
        }
    }

    private void request(List<Request> requests, String provider, long minTime, float minDistance,
                         AMapLocationListener listener) {
        for (Request request : requests) {
            if (request.provider.equals(provider)) {
                return;
            }
        }
        Request request = new Request(provider, minTime, minDistance, listener);
        requests.add(request);
        if (mManager.getProvider(provider) != null) {
            mManager.requestLocationUpdates(provider, minTime, minDistance, request, Looper.getMainLooper());
        }
    }

    // true adds GPS fixes to the requests made before and after.
    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
        if (enable) {
            for (Map.Entry<AMapLocationListener, List<Request>> e : mRequests.entrySet()) {
                Request first = e.getValue().get(0);
                request(e.getValue(), LocationManager.GPS_PROVIDER, first.minTime, first.minDistance, e.getKey());
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<Request> requests = mRequests.remove(listener);
        if (requests != null) {
            for (Request request : requests) {
                mManager.removeUpdates(request);
            }
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<>(mRequests.keySet())) {
            removeUpdates(listener);
        }
    }

    // Misspelt name kept by the library 1.x API.
    public void destory() {
        destroy();
    }

    private class Request implements LocationListener {
        final String provider;
        final long minTime;
        final float minDistance;
        final AMapLocationListener listener;

        Request(String provider, long minTime, float minDistance, AMapLocationListener listener) {
            this.provider = provider;
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(new AMapLocation(location, mContext));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
