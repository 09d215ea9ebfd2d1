/*
 * Carries seven long counters and lets Android pass them between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the same seven values in one fixed order, and
 * CREATOR is the static hook used to rebuild an instance from a Parcel. The no-argument
 * constructor leaves every counter at 0 so the setters can fill it.
 */
package com.dranolix.android.api.attendance.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class ZKTime5AllAtt implements Parcelable {

    private long totalLeaveTimes;
    private long absenceTimes;
    private long earlyOutTimes;
    private long lateInTimes;
    private long outSideTimes;
    private long totalOtTimes;
    private long punchCardErrorTimes;

    public long getPunchCardErrorTimes() {
        return punchCardErrorTimes;
    }

    public void setPunchCardErrorTimes(long punchCardErrorTimes) {
        this.punchCardErrorTimes = punchCardErrorTimes;
    }

    public ZKTime5AllAtt() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A Parcel has no field names,
     * so adding, removing or reordering a read on only one side shifts every later value. For
     * example, dropping the absenceTimes read here would load the earlyOutTimes value into
     * absenceTimes.
     */
    protected ZKTime5AllAtt(Parcel in) {
        totalLeaveTimes = in.readLong();
        absenceTimes = in.readLong();
        earlyOutTimes = in.readLong();
        lateInTimes = in.readLong();
        outSideTimes = in.readLong();
        totalOtTimes = in.readLong();
        punchCardErrorTimes = in.readLong();
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances, so renaming it
     * or making it non-static stops this type from being read back out of a Parcel.
     */
    public static final Creator<ZKTime5AllAtt> CREATOR = new Creator<ZKTime5AllAtt>() {
        @Override
        public ZKTime5AllAtt createFromParcel(Parcel in) {
            return new ZKTime5AllAtt(in);
        }

        @Override
        public ZKTime5AllAtt[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ZKTime5AllAtt[size];
        }
    };

    public long getTotalLeaveTimes() {
        return totalLeaveTimes;
    }

    public void setTotalLeaveTimes(long totalLeaveTimes) {
        this.totalLeaveTimes = totalLeaveTimes;
    }

    public long getAbsenceTimes() {
        return absenceTimes;
    }

    public void setAbsenceTimes(long absenceTimes) {
        this.absenceTimes = absenceTimes;
    }

    public long getEarlyOutTimes() {
        return earlyOutTimes;
    }

    public void setEarlyOutTimes(long earlyOutTimes) {
        this.earlyOutTimes = earlyOutTimes;
    }

    public long getLateInTimes() {
        return lateInTimes;
    }

    public void setLateInTimes(long lateInTimes) {
        this.lateInTimes = lateInTimes;
    }

    public long getOutSideTimes() {
        return outSideTimes;
    }

    public void setOutSideTimes(long outSideTimes) {
        this.outSideTimes = outSideTimes;
    }

    public long getTotalOtTimes() {
        return totalOtTimes;
    }

    public void setTotalOtTimes(long totalOtTimes) {
        this.totalOtTimes = totalOtTimes;
    }

    @Override
    public String toString() {
        return "ZKTime5AllAtt{" +
                "totalLeaveTimes=" + totalLeaveTimes +
                ", absenceTimes=" + absenceTimes +
                ", earlyOutTimes=" + earlyOutTimes +
                ", lateInTimes=" + lateInTimes +
                ", outSideTimes=" + outSideTimes +
                ", totalOtTimes=" + totalOtTimes +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only long values and no file descriptors, so no
        // special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in the Parcel constructor:
        // totalLeaveTimes through punchCardErrorTimes, seven longs in total.
        dest.writeLong(totalLeaveTimes);
        dest.writeLong(absenceTimes);
        dest.writeLong(earlyOutTimes);
        dest.writeLong(lateInTimes);
        dest.writeLong(outSideTimes);
        dest.writeLong(totalOtTimes);
        dest.writeLong(punchCardErrorTimes);
    }
}
