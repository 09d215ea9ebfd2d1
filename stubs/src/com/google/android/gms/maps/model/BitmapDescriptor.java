// Stand-in for Google Play services' BitmapDescriptor: names a drawable resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
