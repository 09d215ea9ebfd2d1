/*
 * Holds one approval record, the element type handed to the page-response parser by the approval
 * list query. It has plain getters and setters with no validation, plus a toString that prints
 * every field. Unset primitive fields read back as 0 and unset strings as null.
 */
package com.dranolix.android.api.oa.meta;

/**
 * Mutable and not synchronized, so one instance should not be shared between threads while it is
 * being filled.
 */
public class ZKApproval {
    private String address;

    /**
     * Held as an int here, whereas the review response exposes approveStatus as a string in its
     * result map.
     */
    private int approveStatus;

    /**
     * The timestamps are stored as raw longs; nothing in this class fixes their unit or time zone.
     */
    private long commitDate;

    /**
     * Coordinates default to 0.0 when the record carries no location, which cannot be told apart
     * from a real zero value.
     */
    private double coorLongitude;

    private double coorWeft;

    private String deptName;

    /**
     * A primitive long, so a missing empId reads as 0 rather than null.
     */
    private long empId;

    private long endTime;

    private String jobNumber;

    private String name;

    private String photoUrl;

    private long punchTime;

    private String reason;

    private long startTime;

    private String subType;

    private String title;

    /**
     * A plain int with no range check; the review request omits type when it is 0 or less.
     */
    private int type;

    /**
     * The uid string is the identifier the review request takes to name an application.
     */
    private String uid;

    public String getAddress() {
        return address;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public long getCommitDate() {
        return commitDate;
    }

    public double getCoorLongitude() {
        return coorLongitude;
    }

    public double getCoorWeft() {
        return coorWeft;
    }

    public String getDeptName() {
        return deptName;
    }

    public long getEmpId() {
        return empId;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getPunchTime() {
        return punchTime;
    }

    public String getReason() {
        return reason;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setCommitDate(long commitDate) {
        this.commitDate = commitDate;
    }

    public void setCoorLongitude(double coorLongitude) {
        this.coorLongitude = coorLongitude;
    }

    public void setCoorWeft(double coorWeft) {
        this.coorWeft = coorWeft;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPunchTime(long punchTime) {
        this.punchTime = punchTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields, including name, photo URL, address and coordinates, so
        // logging this string writes that personal data to the log.
        return "ZKApproval [address=" + address + ", approveStatus=" + approveStatus + ", commitDate=" + commitDate
                + ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft + ", deptName=" + deptName + ", empId="
                + empId + ", endTime=" + endTime + ", jobNumber=" + jobNumber + ", name=" + name + ", photoUrl="
                + photoUrl + ", punchTime=" + punchTime + ", reason=" + reason + ", startTime=" + startTime
                + ", subType=" + subType + ", title=" + title + ", type=" + type + ", uid=" + uid + "]";
    }

}
