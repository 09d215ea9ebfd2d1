/*
 * Data holder for one field task: its task group, location, sign-in time window, employee count
 * and several int flags. It can be carried inside an Android Parcel. writeToParcel writes all
 * nineteen fields in declaration order, and CREATOR reads them back through the setters in exactly
 * that order onto a new no-argument instance. The two lists must change together, because Parcel
 * values carry no names. Adding, removing or reordering a field on one side only shifts every
 * later value into the wrong field.
 */
package com.dranolix.android.api.field.meta;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>外勤任务对象</b>
 */

public class FieldTask implements Parcelable {

    /**
     * id and locTaskId are ints here, while getLegWorkRetLocTask takes locTaskId as a long, so
     * passing this value there widens it implicitly.
     */
    private int id;
    private int locTaskId;
    private String taskName;
    private long cmpId;//公司id
    private long empId;//员工id
    private String firstName;//员工名字
    private double locLongtitude;
    private double locLatitude;
    private String locName;
    /**
     * cycleType and cycleOffset are held as raw Strings and are never parsed in this class.
     */
    private String cycleType;//签到类型
    private String cycleOffset;
    private long startTime;//签到时间段
    private long endTime;//签到结束时间
    private int empNum;//员工数量
    /**
     * The is-prefixed fields are int flags, not booleans. They are written with writeInt and
     * passed through with no range check.
     */
    private int isRemindPunch;
    private int isLoc;
    private int isPush2pic;
    private long updateTimestamp;
    private long createTimestamp;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(int locTaskId) {
        this.locTaskId = locTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public long getCmpId() {
        return cmpId;
    }

    public void setCmpId(long cmpId) {
        this.cmpId = cmpId;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public double getLocLongtitude() {
        return locLongtitude;
    }

    public void setLocLongtitude(double locLongtitude) {
        this.locLongtitude = locLongtitude;
    }

    public double getLocLatitude() {
        return locLatitude;
    }

    public void setLocLatitude(double locLatitude) {
        this.locLatitude = locLatitude;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getCycleType() {
        return cycleType;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public String getCycleOffset() {
        return cycleOffset;
    }

    public void setCycleOffset(String cycleOffset) {
        this.cycleOffset = cycleOffset;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getEmpNum() {
        return empNum;
    }

    public void setEmpNum(int empNum) {
        this.empNum = empNum;
    }

    public int getIsRemindPunch() {
        return isRemindPunch;
    }

    public void setIsRemindPunch(int isRemindPunch) {
        this.isRemindPunch = isRemindPunch;
    }

    public int getIsPush2pic() {
        return isPush2pic;
    }

    public void setIsPush2pic(int isPush2pic) {
        this.isPush2pic = isPush2pic;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public int getIsLoc() {
        return isLoc;
    }

    public void setIsLoc(int isLoc) {
        this.isLoc = isLoc;
    }

    /**
     * String fields are quoted and a null one prints as null. The field order follows the
     * declarations, not the getter order.
     */
    @Override
    public String toString() {
        return "FieldTask{" +
                "id=" + id +
                ", locTaskId=" + locTaskId +
                ", taskName='" + taskName + '\'' +
                ", cmpId=" + cmpId +
                ", empId=" + empId +
                ", firstName='" + firstName + '\'' +
                ", locLongtitude=" + locLongtitude +
                ", locLatitude=" + locLatitude +
                ", locName='" + locName + '\'' +
                ", cycleType='" + cycleType + '\'' +
                ", cycleOffset='" + cycleOffset + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", empNum=" + empNum +
                ", isRemindPunch=" + isRemindPunch +
                ", isLoc=" + isLoc +
                ", isPush2pic=" + isPush2pic +
                ", updateTimestamp=" + updateTimestamp +
                ", createTimestamp=" + createTimestamp +
                '}';
    }


    /**
     * Returns 0, meaning the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the fields in declaration order, so ints, strings, longs and doubles are mixed.
        // createFromParcel must call the matching typed read for each position, or the values
        // shift.
        out.writeInt(id);
        out.writeInt(locTaskId);
        out.writeString(taskName);
        out.writeLong(cmpId);
        out.writeLong(empId);
        out.writeString(firstName);
        // Longitude is written before latitude, and the reader keeps the same order. Both are
        // doubles, so a swap would not fail; it would only move the point.
        out.writeDouble(locLongtitude);
        out.writeDouble(locLatitude);
        out.writeString(locName);
        out.writeString(cycleType);
        out.writeString(cycleOffset);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeInt(empNum);
        out.writeInt(isRemindPunch);
        // isLoc sits between isRemindPunch and isPush2pic, following the field declarations rather
        // than the getter order above.
        out.writeInt(isLoc);
        out.writeInt(isPush2pic);
        out.writeLong(updateTimestamp);
        out.writeLong(createTimestamp);
    }

    /**
     * Android uses this to rebuild FieldTask instances. A null string written with writeString
     * reads back as null, so nullable text fields survive the round trip.
     */
    public static final Creator<FieldTask> CREATOR = new Creator<FieldTask>() {

        @Override
        public FieldTask createFromParcel(Parcel source) {
            // The new instance starts at default values, zero or null. Every field is then
            // overwritten from the parcel, so none keeps its default unless the parcel held that
            // value.
            FieldTask mFieldTask = new FieldTask();

            mFieldTask.setId(source.readInt());
            mFieldTask.setLocTaskId(source.readInt());
            mFieldTask.setTaskName(source.readString());
            mFieldTask.setCmpId(source.readLong());
            mFieldTask.setEmpId(source.readLong());
            mFieldTask.setFirstName(source.readString());
            mFieldTask.setLocLongtitude(source.readDouble());
            mFieldTask.setLocLatitude(source.readDouble());
            mFieldTask.setLocName(source.readString());
            mFieldTask.setCycleType(source.readString());
            mFieldTask.setCycleOffset(source.readString());
            mFieldTask.setStartTime(source.readLong());
            mFieldTask.setEndTime(source.readLong());
            mFieldTask.setEmpNum(source.readInt());
            mFieldTask.setIsRemindPunch(source.readInt());
            mFieldTask.setIsLoc(source.readInt());
            mFieldTask.setIsPush2pic(source.readInt());
            mFieldTask.setUpdateTimestamp(source.readLong());
            mFieldTask.setCreateTimestamp(source.readLong());
            return mFieldTask;
        }


        @Override
        public FieldTask[] newArray(int size) {
            return new FieldTask[size];
        }
    };
}
