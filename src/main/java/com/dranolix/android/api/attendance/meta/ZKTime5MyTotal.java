/*
 * Holds two minute amounts, realMins and normalMins, as plain doubles with getters, setters and a
 * toString; no relation between them is computed or enforced here.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKTime5MyTotal {

    private double realMins;
    private double normalMins;

    public double getRealMins() {
        return realMins;
    }

    public void setRealMins(double realMins) {
        this.realMins = realMins;
    }

    public double getNormalMins() {
        return normalMins;
    }

    public void setNormalMins(double normalMins) {
        this.normalMins = normalMins;
    }

    @Override
    public String toString() {
        return "ZKTime5MyTotal{" +
                "realMins=" + realMins +
                ", normalMins=" + normalMins +
                '}';
    }
}
