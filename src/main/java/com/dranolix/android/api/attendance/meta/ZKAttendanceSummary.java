/*
 * One named figure of an attendance statistics result. The type field picks which figure it is,
 * and value holds its amount.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttendanceSummary {
    private String name;
    /** Kind of figure (index into the statistics arrays). */
    private int type;
    /**
     * The unit depends on the figure that type selects.
     */
    private double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
