package com.dranolix.android.api.attendance.meta;

/** A row of queryPersonalAttStatisticsByType (by type label): one attendance event of the employee. */
public class ZKAttSumDetailOfPerson {
    private String id;
    private long empId;
    private String jobNumber;
    private String name;
    /** "yyyyMMdd" */
    private String attDate;
    /** Event kind (0 sign-in ... 8 trip, 99 punch error). */
    private int subType;
    /** Minutes. */
    private double value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttDate() {
        return attDate;
    }

    public void setAttDate(String attDate) {
        this.attDate = attDate;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
