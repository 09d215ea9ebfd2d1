/*
 * Holds one record combining a location (an address text plus two double coordinates), an
 * employee's id, name, gender and photo link, a commit time, a reason and an approval status.
 * Nothing is derived: each setter stores its argument unchanged, and toString lists all ten fields
 * on one line.
 */
package com.dranolix.android.api.attendance.meta;

/**
 * @ClassName: ZKFieldAttRecord
 * @Description: (外勤)
 */
public class ZKFieldAttRecord {

    private String address;
    /**
     * coorLongitude and coorWeft are primitive doubles, so a record whose coordinates were never
     * set reads 0.0 for both, indistinguishable from a real zero value.
     */
    private double coorLongitude;
    private double coorWeft;
    private int gender;
    private long empId;
    private String name;
    private String photoUrl;
    private long commitDate;
    private String reason;
    /**
     * approveStatus and gender are raw ints with no range check, and this class defines no
     * constants or mapping for their values.
     */
    private int approveStatus;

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

    public long getEmpId() {
        return empId;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getReason() {
        return reason;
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

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Unlike ZKAttendance, string fields are not quoted here, so a null name prints as
        // name=null and an empty one as name=.
        return "ZKFieldAttRecord [address=" + address + ", coorLongitude=" + coorLongitude + ", coorWeft=" + coorWeft + ", gender=" + gender + ", empId=" + empId
                + ", name=" + name + ", photoUrl=" + photoUrl + ", commitDate=" + commitDate + ", reason=" + reason + ", approveStatus=" + approveStatus + "]";
    }

}
