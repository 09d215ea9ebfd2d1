/*
 * Holds one location record as plain mutable state: coordinates, a name, several int codes and
 * flags, ids and a set of long time values, each read and written through a matching getter and
 * setter. No method checks or derives anything; setters store what they are given, and toString
 * joins every field in declaration order. Instances can go through Java serialization because the
 * class implements Serializable.
 */
package com.dranolix.android.api.field.meta;

import java.io.Serializable;

/**
 * Default Java serialization applies here: every field below is written because none is transient,
 * and with no serialVersionUID declared the stream version is computed from the class shape, so
 * adding, removing or retyping a field changes it.
 */
public class Track implements Serializable{
	/**
	 * Fields have package access, so code in this package can read or assign them directly without
	 * the setters; the numeric ones start at zero until set.
	 */
	long id;
	double locLongtitude;
	double locLatitude;
	
	int locDistance;
	int locTaskId;
	int locRange;
	/**
	 * The time values are plain longs with no unit enforced here, and nothing relates localTime,
	 * serverTime or the start and end pair, so startTimestamp can exceed endTimestamp if callers
	 * set it that way.
	 */
	long localTime;
	long serverTime;
	/**
	 * The only reference field; it stays null until setLocName is called, and toString then prints
	 * it as 'null' inside quotes.
	 */
	String locName;
	int eventType;
	long cmpId;
	long empId;
	int originalEventType;
	int dataFlag;
	long updateTimestamp;
	long createTimestamp;
	
	int locFlag;
	long startTimestamp;
	long endTimestamp;
	
	public long getId() {
		return this.id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public double getLocLongtitude() {
		return this.locLongtitude;
	}
	
	public void setLocLongtitude(double locLongtitude) {
		this.locLongtitude = locLongtitude;
	}
	
	public double getLocLatitude() {
		return this.locLatitude;
	}
	
	public void setLocLatitude(double locLatitude) {
		this.locLatitude = locLatitude;
	}

	public int getLocDistance() {
		return this.locDistance;
	}
	
	public void setLocDistance(int locDistance) {
		this.locDistance = locDistance;
	}
	
	public int getLocTaskId() {
		return this.locTaskId;
	}
	
	public void setLocTaskId(int locTaskId) {
		this.locTaskId = locTaskId;
	}
	
	public int getLocRange() {
		return this.locRange;
	}
	
	public void setLocRange(int locRange) {
		this.locRange = locRange;
	}
	
	public long getLocalTime() {
		return this.localTime;
	}
	
	public void setLocalTime(long localTime) {
		this.localTime = localTime;
	}
	
	public long getServerTime() {
		return this.serverTime;
	}
	
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
	 
	public String getLocName() {
		return this.locName;
	}
	
	public void setLocName(String locName) {
		this.locName = locName;
	}
	
	public int getEventType() {
		return this.eventType;
	}
	
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	public long getCmpId() {
		return this.cmpId;
	}
	
	public void setCmpId(long cmpId) {
		this.cmpId = cmpId;
	}
	
	public long getEmpId() {
		return this.empId;
	}
	
	public void setEmpId(long empId) {
		this.empId = empId;
	}
	
	public int getOriginalEventType() {
		return this.originalEventType;
	}
	
	public void setOriginalEventType(int originalEventType) {
		this.originalEventType = originalEventType;
	}
	
	public int getDataFlag() {
		return this.dataFlag;
	}
	
	public void setDataFlag(int dataFlag) {
		this.dataFlag = dataFlag;
	}
	
	public long getUpdateTimestamp() {
		return this.updateTimestamp;
	}
	
	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}
	
	public long getCreateTimestamp() {
		return this.createTimestamp;
	}
	
	public void setCreateTimestamp(long createTimestamp) {
		this.createTimestamp = createTimestamp;
	}
	
	public int getLocFlag() {
		return this.locFlag;
	}
	
	public void setLocFlag(int locFlag) {
		this.locFlag = locFlag;
	}
	
	public long getStartTimestamp() {
		return this.startTimestamp;
	}
	
	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}
	
	public long getEndTimestamp() {
		return this.endTimestamp;
	}
	
	public void setEndTimestamp(long endTimestamp) {
		this.endTimestamp = endTimestamp;
	}
	
	
	
	@Override
	public String toString() {
		// Builds the text by plain concatenation of all nineteen fields in declaration order;
		// doubles print in Java's default form, so a very small coordinate can show as something
		// like 1.0E-5.
		return "Track{" +
				"id=" + id +
				", locLongtitude=" + locLongtitude +
				", locLatitude=" + locLatitude +
				", locDistance=" + locDistance +
				", locTaskId=" + locTaskId +
				", locRange=" + locRange +
				", localTime=" + localTime +
				", serverTime=" + serverTime +
				", locName='" + locName + '\'' +
				", eventType=" + eventType +
				", cmpId=" + cmpId +
				", empId=" + empId +
				", originalEventType=" + originalEventType +
				", dataFlag=" + dataFlag +
				", updateTimestamp=" + updateTimestamp +
				", createTimestamp=" + createTimestamp +
				", locFlag=" + locFlag +
				", startTimestamp=" + startTimestamp +
				", endTimestamp=" + endTimestamp +
				'}';
	}
}
