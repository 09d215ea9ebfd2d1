/*
 * Plain data holder for one history field-attendance record, the element type of the list
 * callbacks in getLocReportList, getHistoryTrackDay and getHistoryTrackQueryList. Values move only
 * through its getters and setters, and toString prints all eleven fields for logging.
 */
package com.dranolix.android.api.field.meta;

/**
 * <b>历史考勤对象</b>
 */
public class EmpFieldTask {
    private long startTime;//汇报时间
    private String deptName;//部门
    /**
     * The distance is a bare number, and its unit is stored separately in locDistanceUnit, so both
     * must be read together to show a value.
     */
    private double locDistance;//距离
    private String empPhotoPath;//员工头像
    /**
     * The numeric status and taskStatusView are set on their own; nothing here keeps the two in
     * step.
     */
    private int taskStatus;//任务状态
    private String locDistanceUnit;//单位
    private long innerDate;
    private long empId;//员工id
    private String userName;//用户名
    /**
     * This is an int, matching the int locTaskId parameter of getLocReportList, although
     * getLegWorkRetLocTask takes the id as a long.
     */
    private int locTaskId;//任务组id

    private String taskStatusView;//任务状态


    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public double getLocDistance() {
        return locDistance;
    }

    public void setLocDistance(double locDistance) {
        this.locDistance = locDistance;
    }

    public String getEmpPhotoPath() {
        return empPhotoPath;
    }

    public void setEmpPhotoPath(String empPhotoPath) {
        this.empPhotoPath = empPhotoPath;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getLocDistanceUnit() {
        return locDistanceUnit;
    }

    public void setLocDistanceUnit(String locDistanceUnit) {
        this.locDistanceUnit = locDistanceUnit;
    }

    public long getInnerDate() {
        return innerDate;
    }

    public void setInnerDate(long innerDate) {
        this.innerDate = innerDate;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(int locTaskId) {
        this.locTaskId = locTaskId;
    }

    public String getTaskStatusView() {
        return taskStatusView;
    }

    public void setTaskStatusView(String taskStatusView) {
        this.taskStatusView = taskStatusView;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as the word null inside
     * quotes.
     */
    @Override
    public String toString() {
        return "EmpFieldTask{" +
                "startTime=" + startTime +
                ", deptName='" + deptName + '\'' +
                ", locDistance=" + locDistance +
                ", empPhotoPath='" + empPhotoPath + '\'' +
                ", taskStatus=" + taskStatus +
                ", locDistanceUnit='" + locDistanceUnit + '\'' +
                ", innerDate=" + innerDate +
                ", empId=" + empId +
                ", userName='" + userName + '\'' +
                ", locTaskId=" + locTaskId +
                ", taskStatusView='" + taskStatusView + '\'' +
                '}';
    }
}
