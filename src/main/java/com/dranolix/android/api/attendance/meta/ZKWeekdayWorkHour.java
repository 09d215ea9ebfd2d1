/*
 * Work time of one day, used for per-day lists. The date is the day as epoch milliseconds and
 * workMins is that day's total in minutes.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKWeekdayWorkHour {
    /** Day, epoch ms. */
    private long date;
    /** Work time of the day in minutes. */
    private double workMins;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getWorkMins() {
        return workMins;
    }

    public void setWorkMins(double workMins) {
        this.workMins = workMins;
    }

    @Override
    public String toString() {
        // Prints both raw numbers, for logs.
        return "ZKWeekdayWorkHour{date=" + date + ", workMins=" + workMins + '}';
    }
}
