// Stand-in for AMap location 1.x's AMapLocation: an Android fix with its address from Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {
    private final Context mContext;
    private String mAddress;

    public AMapLocation(Location location, Context context) {
        super(location);
        mContext = context;
    }

    // Looked up on first call; "" when no geocoder answers.
    public String getAddress() {
        if (mAddress == null) {
            StringBuilder sb = new StringBuilder();
            try {
                if (Geocoder.isPresent()) {
                    // The stub runs a blocking Geocoder lookup here, while the real SDK returns
                    // the address that came with the fix.
                    List<Address> list = new Geocoder(mContext).getFromLocation(getLatitude(), getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address address = list.get(0);
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            sb.append(address.getAddressLine(i));
                        }
                    }
                }
            } catch (IOException e) {
                sb.setLength(0);
            }
            mAddress = sb.toString();
        }
        return mAddress;
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }
}
