/*
 * Data holder for one personal field-attendance log, the element type of the list callback in
 * getQueryPersonalFieldAttLogs. It records who submitted the log, the place and time, its photo
 * and its approval status. Values are read and written only through the getters and setters, and
 * toString prints all eleven fields.
 */
package com.dranolix.android.api.field.meta;

/**
 * 外勤信息
 */
public class MyField {
    /**
     *
     * name  姓名
     * reason 考勤地点
     * gender 性别
     * approveStatus  状态
     * photoUrl    照片路径
     * empId  员工ID
     * coorWeft  纬度
     * coorLongitude 经度
     * empPhotoUrl   头像路径
     * commitDate    考勤日期
     * address  考勤地点
     */
    private String name;//名字
    /**
     * reason and address are separate Strings, matching the separate reason and address parameters
     * that submitLocTask sends.
     */
    private String reason;//考勤地点
    /**
     * gender and approveStatus are raw ints; nothing in this class maps them to labels.
     */
    private int gender;//性别
    private int approveStatus;//考勤状态
    private String photoUrl;//考勤照片
    private long empId;//员工ID
    /**
     * coorWeft holds the latitude and pairs with coorLongitude. Both names match the parameters of
     * submitLocTask, so a submitted point and a listed point use the same names.
     */
    private double coorWeft;//纬度
    private double coorLongitude;//经度
    private String empPhotoUrl;//头像路径
    /**
     * commitDate is a plain long, and no date conversion happens here.
     */
    private long commitDate;//考勤日期
    private String address;//打卡地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public double getCoorWeft() {
        return coorWeft;
    }

    public void setCoorWeft(double coorWeft) {
        this.coorWeft = coorWeft;
    }

    public double getCoorLongitude() {
        return coorLongitude;
    }

    public void setCoorLongitude(double coorLongitude) {
        this.coorLongitude = coorLongitude;
    }

    public String getEmpPhotoUrl() {
        return empPhotoUrl;
    }

    public void setEmpPhotoUrl(String empPhotoUrl) {
        this.empPhotoUrl = empPhotoUrl;
    }

    public long getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(long commitDate) {
        this.commitDate = commitDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * String fields are quoted and a null one prints as null. The fields appear in declaration
     * order.
     */
    @Override
    public String toString() {
        return "MyField{" +
                "name='" + name + '\'' +
                ", reason='" + reason + '\'' +
                ", gender=" + gender +
                ", approveStatus=" + approveStatus +
                ", photoUrl='" + photoUrl + '\'' +
                ", empId=" + empId +
                ", coorWeft=" + coorWeft +
                ", coorLongitude=" + coorLongitude +
                ", empPhotoUrl='" + empPhotoUrl + '\'' +
                ", commitDate=" + commitDate +
                ", address='" + address + '\'' +
                '}';
    }
}
