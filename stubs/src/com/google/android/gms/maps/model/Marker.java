// Stand-in for Google Play services' Marker.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> mOwner;

    public Marker(List<Marker> owner) {
        mOwner = owner;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
