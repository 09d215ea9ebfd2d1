package com.dranolix.android.api.synchronization.meta;

public class AttSettingConfig {
    /** Radius around the company, in metres, inside which a punch counts. */
    private int gpsAttValidRange;

    public int getGpsAttValidRange() {
        return gpsAttValidRange;
    }

    public void setGpsAttValidRange(int gpsAttValidRange) {
        this.gpsAttValidRange = gpsAttValidRange;
    }
}
