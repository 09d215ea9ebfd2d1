// Stand-in for Google Play services' FusedLocationProviderApi: no client ever connects, so no fixes come.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
    }
}
