/*
 * Holds one ranking entry: employee id, name, gender and photo link, a like flag and praise count,
 * a rank position, several time values and a job number. It is a mutable bean implementing
 * Serializable, so instances can go wherever Java serialization is accepted. Setters store values
 * unchanged, and toString prints all twelve fields.
 */
package com.dranolix.android.api.attendance.meta;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping a field makes previously serialized instances fail to deserialize.
 */
public class ZKWorkaholicsRank implements Serializable {

    /**
     * empId is a String here, while ZKAttendance and ZKFieldAttRecord store empId as a long, so
     * moving an id between them needs explicit conversion.
     */
    private String empId;         //用户ID
    private int gender;           //用户性别
    private int totalPraise;      //总的点赞数
    /**
     * The boolean getter is named isLike rather than getLike, which bean conventions still map to
     * a property called like; it defaults to false.
     */
    private boolean like;         //是否点赞

    private String name;          //用户姓名
    private String empPhotoUrl;   //用户头像
    private int ranking;          //排名
    /**
     * workTime, attTime and workDay are longs, while totalOtMins is an int, unlike the double
     * minute fields in ZKTime5MyAtt, so fractional minutes cannot be stored here.
     */
    private long workTime;        //用户打卡时间
    private long attTime;         //一次考勤时间
    private String jobNumber;
    private int totalOtMins;
    private long workDay;


    public int getGender() {
        return gender;
    }

    public int getTotalPraise() {
        return totalPraise;
    }

    public boolean isLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public String getEmpPhotoUrl() {
        return empPhotoUrl;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTotalOtMins() {
        return totalOtMins;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTotalPraise(int totalPraise) {
        this.totalPraise = totalPraise;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmpPhotoUrl(String empPhotoUrl) {
        this.empPhotoUrl = empPhotoUrl;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTotalOtMins(int totalOtMins) {
        this.totalOtMins = totalOtMins;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public long getWorkDay() {
        return workDay;
    }

    public void setWorkDay(long workDay) {
        this.workDay = workDay;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public long getAttTime() {
        return attTime;
    }

    public void setAttTime(long attTime) {
        this.attTime = attTime;
    }

    @Override
    public String toString() {
        // String fields print in single quotes and numeric or boolean fields print bare, so an
        // unset photo link shows as empPhotoUrl='null'.
        return "ZKWorkaholicsRank{" +
                "empId='" + empId + '\'' +
                ", gender=" + gender +
                ", totalPraise=" + totalPraise +
                ", like=" + like +
                ", name='" + name + '\'' +
                ", empPhotoUrl='" + empPhotoUrl + '\'' +
                ", ranking=" + ranking +
                ", workTime=" + workTime +
                ", attTime=" + attTime +
                ", jobNumber='" + jobNumber + '\'' +
                ", totalOtMins=" + totalOtMins +
                ", workDay=" + workDay +
                '}';
    }
}
