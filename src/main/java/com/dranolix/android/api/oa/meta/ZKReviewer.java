package com.dranolix.android.api.oa.meta;

public class ZKReviewer {
    /** Sent as approveManId when an application names this reviewer. */
    private long empId;
    private String name;

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
