/*
 * Holds eight minute totals as doubles. They can be passed through Android Parcels, and count()
 * folds them into a single hour figure. The Parcel constructor and writeToParcel must stay in step
 * field by field. count() reads all eight fields without changing any of them.
 */
package com.dranolix.android.api.attendance.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKTime5MyAtt implements Parcelable {

    private double totalLeaveMins;
    private double absenceMins;
    private double earlyOutMins;
    private double lateInMins;
    private double outSideMins;
    private double totalOtMins;
    private double tripMins;
    private double punchCardErrorMins;


    /**
     * Read order is totalLeaveMins, absenceMins, earlyOutMins, lateInMins, outSideMins,
     * totalOtMins, tripMins, punchCardErrorMins. It must match writeToParcel exactly, or every
     * later value lands in the wrong field.
     */
    protected ZKTime5MyAtt(Parcel in) {
        totalLeaveMins = in.readDouble();
        absenceMins = in.readDouble();
        earlyOutMins = in.readDouble();
        lateInMins = in.readDouble();
        outSideMins = in.readDouble();
        totalOtMins = in.readDouble();
        tripMins = in.readDouble();
        punchCardErrorMins = in.readDouble();
    }


    public ZKTime5MyAtt() {
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild an instance through the
     * protected Parcel constructor.
     */
    public static final Creator<ZKTime5MyAtt> CREATOR = new Creator<ZKTime5MyAtt>() {
        @Override
        public ZKTime5MyAtt createFromParcel(Parcel in) {
            return new ZKTime5MyAtt(in);
        }

        @Override
        public ZKTime5MyAtt[] newArray(int size) {
            return new ZKTime5MyAtt[size];
        }
    };

    public double getPunchCardErrorMins() { return punchCardErrorMins; }

    public void setPunchCardErrorMins(double punchCardErrorMins) { this.punchCardErrorMins = punchCardErrorMins; }

    public double getTotalLeaveMins() {
        return totalLeaveMins;
    }

    public void setTotalLeaveMins(double totalLeaveMins) {
        this.totalLeaveMins = totalLeaveMins;
    }

    public double getAbsenceMins() {
        return absenceMins;
    }

    public void setAbsenceMins(double absenceMins) {
        this.absenceMins = absenceMins;
    }

    public double getEarlyOutMins() {
        return earlyOutMins;
    }

    public void setEarlyOutMins(double earlyOutMins) {
        this.earlyOutMins = earlyOutMins;
    }

    public double getLateInMins() {
        return lateInMins;
    }

    public void setLateInMins(double lateInMins) {
        this.lateInMins = lateInMins;
    }

    public double getOutSideMins() {
        return outSideMins;
    }

    public void setOutSideMins(double outSideMins) {
        this.outSideMins = outSideMins;
    }

    public double getTotalOtMins() {
        return totalOtMins;
    }

    public void setTotalOtMins(double totalOtMins) {
        this.totalOtMins = totalOtMins;
    }

    public double getTripMins() { return tripMins; }

    public void setTripMins(double tripMins) { this.tripMins = tripMins; }

    @Override
    public String toString() {
        return "ZKTime5MyAtt{" +
                "totalLeaveMins=" + totalLeaveMins +
                ", absenceMins=" + absenceMins +
                ", earlyOutMins=" + earlyOutMins +
                ", lateInMins=" + lateInMins +
                ", outSideMins=" + outSideMins +
                ", totalOtMins=" + totalOtMins +
                ", tripMins=" + tripMins +
                ", punchCardErrorMins=" + punchCardErrorMins +
                '}';
    }

    /**
     * Sums all minute values as hours, each rounded to one decimal place.
     */
    public double count() {

        // Each term is converted to hours (mins / 60), multiplied by 10, rounded by Math.round
        // (halves go up), then scaled by 0.1. For example, totalLeaveMins 95 gives 1.583 h, then
        // 15.83, then 16, then about 1.6. lateInMins 20 gives 0.333 h, then 3.33, then 3, then
        // about 0.3.
        double count = 0;

        // Rounding happens per term, not on the sum. Eight fields of 3 minutes each give 0.05 h,
        // then 0.5, then Math.round gives 1, so each adds 0.1 and the total is 0.8. The same 24
        // minutes summed first would round to 0.4.
        count += Math.round((totalLeaveMins / 60) * 10) * 0.1;
        count += Math.round((absenceMins / 60) * 10) * 0.1;
        count += Math.round((earlyOutMins / 60) * 10) * 0.1;
        count += Math.round((lateInMins / 60) * 10) * 0.1;
        count += Math.round((outSideMins / 60) * 10) * 0.1;
        count += Math.round((tripMins / 60) * 10) * 0.1;
        count += Math.round((totalOtMins / 60) * 10) * 0.1;
        count += Math.round((punchCardErrorMins / 60) * 10) * 0.1;

        // The sum is not rounded again, so it can carry binary floating-point noise (3 * 0.1 is
        // 0.30000000000000004), and any caller that displays it has to format it itself.
        return count;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only doubles are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the eight doubles in the same order the Parcel constructor reads them; both sides
        // must change together.
        dest.writeDouble(totalLeaveMins);
        dest.writeDouble(absenceMins);
        dest.writeDouble(earlyOutMins);
        dest.writeDouble(lateInMins);
        dest.writeDouble(outSideMins);
        dest.writeDouble(totalOtMins);
        dest.writeDouble(tripMins);
        dest.writeDouble(punchCardErrorMins);
    }
}
