/*
 * Data holder for one field employee, the element type of the list callback in
 * getLegWorkLocempList. It ties an employee and a department to the field task group they belong
 * to. Its fields are package-private, so code in the same package can reach them directly as well
 * as through the getters and setters.
 */
package com.dranolix.android.api.field.meta;

/**
 *  <b>外勤人员对象</b>
 */
public class FieldEmp {


    int e2lId;//员工组ID
    long cTime;
    long empId;//员工id
    long deptId;//部门id
    String firstName;//员工名字
    String deptName;//部门名称
    String taskName;//任务名称
    int locTaskId;//任务组ID
    /**
     * isGpsOn is an int flag while isGgreeLoc is a String, so callers must test them in different
     * ways. Neither value is checked here.
     */
    int isGpsOn;//是否gps开启
    String isGgreeLoc;//是否同意外勤

    public int getE2lId() {
        return e2lId;
    }

    public void setE2lId(int e2lId) {
        this.e2lId = e2lId;
    }

    /**
     * The accessor keeps the field's lowercase c, which gives getcTime and setcTime rather than
     * getCTime.
     */
    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(int locTaskId) {
        this.locTaskId = locTaskId;
    }

    public int getIsGpsOn() {
        return isGpsOn;
    }

    public void setIsGpsOn(int isGpsOn) {
        this.isGpsOn = isGpsOn;
    }

    public String getIsGgreeLoc() {
        return isGgreeLoc;
    }

    public void setIsGgreeLoc(String isGgreeLoc) {
        this.isGgreeLoc = isGgreeLoc;
    }

    /**
     * The printed label is LocEmp, not the class name, so log lines for this class appear under
     * that word.
     */
    @Override
    public String toString() {
        return "LocEmp{" +
                "e2lId=" + e2lId +
                ", cTime=" + cTime +
                ", empId=" + empId +
                ", deptId=" + deptId +
                ", firstName='" + firstName + '\'' +
                ", deptName='" + deptName + '\'' +
                ", taskName='" + taskName + '\'' +
                ", locTaskId=" + locTaskId +
                ", isGpsOn=" + isGpsOn +
                ", isGgreeLoc='" + isGgreeLoc + '\'' +
                '}';
    }
}
