/*
 * Holds one attendance entry as a mutable bean with thirteen fields. Each field starts at Java's
 * default (0 for numbers, null for strings) and changes only through its setter, which stores the
 * argument with no check or conversion. toString renders every field on one line for logging.
 */
package com.dranolix.android.api.attendance.meta;

public class ZKAttendance {

    private int subType;
    private String name;
    private String subName;
    /**
     * totalMinus is stored as a String, not a number, so any arithmetic on it needs parsing by the
     * caller; a null or non-numeric value is kept as given.
     */
    private String totalMinus;
    /**
     * attDate is a long while startTime, endTime and punchTime are Strings, and nothing here
     * converts between the two forms, so comparing a date with a time needs caller-side parsing.
     */
    private long attDate;
    private String startTime;
    private String endTime;
    private String subAttTypeName;
    private long empId;
    private String timeShift;
    private String jobNumber;

    /**
     * value and punchTime are handled like the other fields: stored by their setters, returned by
     * their getters and included in toString.
     */
    private String value;
    private String punchTime;


    public int getSubType() {
        return subType;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getTotalMinus() {
        return totalMinus;
    }

    public long getAttDate() {
        return attDate;
    }

    public String getStartTime() {
        return startTime;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTotalMinus(String totalMinus) {
        this.totalMinus = totalMinus;
    }

    public void setAttDate(long attDate) {
        this.attDate = attDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSubAttTypeName() {
        return subAttTypeName;
    }

    public void setSubAttTypeName(String subAttTypeName) {
        this.subAttTypeName = subAttTypeName;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public String getTimeShift() {
        return timeShift;
    }

    public void setTimeShift(String timeShift) {
        this.timeShift = timeShift;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPunchTime() {
        return punchTime;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, so an unset name
        // prints as name='null' and an unset attDate as attDate=0; the output is meant for
        // reading, not for parsing back.
        return "ZKAttendance{" +
                "subType=" + subType +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", totalMinus='" + totalMinus + '\'' +
                ", attDate=" + attDate +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", subAttTypeName='" + subAttTypeName + '\'' +
                ", empId=" + empId +
                ", timeShift='" + timeShift + '\'' +
                ", jobNumber='" + jobNumber + '\'' +
                ", value='" + value + '\'' +
                ", punchTime='" + punchTime + '\'' +
                '}';
    }
}
