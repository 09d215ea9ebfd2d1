/*
 * Data holder for one site record of an employee, the element type of the list callback in
 * getLegworkEmpsiteQuery. It carries ids, a location name and coordinates, a check-in range, an
 * event type and several timestamps. Its fields are public and also have getters and setters, so
 * callers may read or write a value either way and get the same result. toString prints every
 * field for logging.
 */
package com.dranolix.android.api.field.meta;

/**
 * <b>我的站点对象</b>
 */

public class EmpSite {
    public long id;//表ID
    public long createTime;//创建时间
    public long empId;//员工ID
    /**
     * locDistance is an int here, while EmpFieldTask holds a distance as a double; copying that
     * value into this field needs an explicit cast and loses the fraction.
     */
    public int locDistance;//距离
    public long cmpId;//公司ID
    public String locName;//地址名称
    public int dataFlag;//数据标记
    /**
     * locRange, locTaskId, empId, localTime, locName, eventType, cmpId, locLatitude and
     * locLongtitude share their names and types with the parameters of trackUploadQuery.
     */
    public int eventType;//考勤类型
    public int locRange;//考勤距离
    public long updateTimestamp;//修改时间
    public int locTaskId;//外勤组ID
    public long createTimestamp;//创建日期
    /**
     * localTime and serverTime are both plain longs, and no conversion or comparison between them
     * happens in this class.
     */
    public long localTime;//客户的时间
    public double locLongtitude;//经度
    public long serverTime;//服务器时间
    public double locLatitude;//纬度
    /**
     * originalEventType is stored beside eventType with no code linking them, so setting one never
     * changes the other.
     */
    public int originalEventType;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEmpId() {
        return empId;
    }

    public void setEmpId(long empId) {
        this.empId = empId;
    }

    public int getLocDistance() {
        return locDistance;
    }

    public void setLocDistance(int locDistance) {
        this.locDistance = locDistance;
    }

    public long getCmpId() {
        return cmpId;
    }

    public void setCmpId(long cmpId) {
        this.cmpId = cmpId;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getLocRange() {
        return locRange;
    }

    public void setLocRange(int locRange) {
        this.locRange = locRange;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public int getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(int locTaskId) {
        this.locTaskId = locTaskId;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public double getLocLongtitude() {
        return locLongtitude;
    }

    public void setLocLongtitude(double locLongtitude) {
        this.locLongtitude = locLongtitude;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public double getLocLatitude() {
        return locLatitude;
    }

    public void setLocLatitude(double locLatitude) {
        this.locLatitude = locLatitude;
    }

    public int getOriginalEventType() {
        return originalEventType;
    }

    public void setOriginalEventType(int originalEventType) {
        this.originalEventType = originalEventType;
    }

    /**
     * String fields are quoted and a null one prints as null. The fields appear in declaration
     * order, matching the list above.
     */
    @Override
    public String toString() {
        return "EmpSite{" +
                "id=" + id +
                ", createTime=" + createTime +
                ", empId=" + empId +
                ", locDistance=" + locDistance +
                ", cmpId=" + cmpId +
                ", locName='" + locName + '\'' +
                ", dataFlag=" + dataFlag +
                ", eventType=" + eventType +
                ", locRange=" + locRange +
                ", updateTimestamp=" + updateTimestamp +
                ", locTaskId=" + locTaskId +
                ", createTimestamp=" + createTimestamp +
                ", localTime=" + localTime +
                ", locLongtitude=" + locLongtitude +
                ", serverTime=" + serverTime +
                ", locLatitude=" + locLatitude +
                ", originalEventType=" + originalEventType +
                '}';
    }
}
