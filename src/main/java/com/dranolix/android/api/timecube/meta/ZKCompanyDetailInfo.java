package com.dranolix.android.api.timecube.meta;

/**
 * A company of the logged-in user, with the user's employee data in it.
 */
public class ZKCompanyDetailInfo extends ZKCompanyInfo {
    /** The user's employee id in this company. */
    private long empId;
    private String jobNumber;
    private String creatorJobNumber;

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

    public String getCreatorJobNumber() {
        return creatorJobNumber;
    }

    public void setCreatorJobNumber(String creatorJobNumber) {
        this.creatorJobNumber = creatorJobNumber;
    }
}
