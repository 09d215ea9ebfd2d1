// Stand-in for Google Play services' SupportMapFragment: a blank view; its map exists from construction.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    public GoogleMap getMap() {
        return mMap;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, inside this call, whereas the library calls back later on the main
        // thread.
        callback.onMapReady(mMap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
