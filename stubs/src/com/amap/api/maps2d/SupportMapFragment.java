// Stand-in for AMap maps2d's SupportMapFragment: hosts the plain map view; its AMap exists from construction.
package com.amap.api.maps2d;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final AMap mMap = new AMap();

    public SupportMapFragment() {
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), mMap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMap.setView(null);
    }
}
