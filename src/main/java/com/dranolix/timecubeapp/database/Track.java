/*
 * A plain holder for one location event: company and employee ids, a task id, local time, place
 * name and range, an event type, and latitude and longitude. It is filled through the full
 * constructor or setters and read through getters. Every field is boxed and null until set.
 * locTaskId is an Integer here while Message holds a Long of the same name, so values moved
 * between them need a conversion.
 */
package com.dranolix.timecubeapp.database;

public class Track
{

    /**
     * Null until assigned. The one-argument constructor sets only this field.
     */
    private Long id;
    private Integer locRange;
    /**
     * An Integer, unlike the Long of the same name in Message.
     */
    private Integer locTaskId;
    private Long empId;
    private Long localTime;
    private String locName;
    private Integer eventType;
    private Long cmpId;
    /**
     * Boxed Doubles, so null marks a coordinate that was never recorded. 0.0 is a real position.
     */
    private Double locLatitude;
    private Double locLongtitude;

    public Track()
    {
    }

    public Track(Long id)
    {
        this.id = id;
    }

    /**
     * Positional arguments: locTaskId comes before empId, and latitude comes before longitude.
     * Swapping either pair still compiles, because each pair's types are compatible.
     */
    public Track(Long id, Integer locRange, Integer locTaskId, Long empId, Long localTime, String locName, Integer eventType, Long cmpId, Double locLatitude, Double locLongtitude)
    {
        this.id = id;
        this.locRange = locRange;
        this.locTaskId = locTaskId;
        this.empId = empId;
        this.localTime = localTime;
        this.locName = locName;
        this.eventType = eventType;
        this.cmpId = cmpId;
        this.locLatitude = locLatitude;
        this.locLongtitude = locLongtitude;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Integer getLocRange()
    {
        return locRange;
    }

    public void setLocRange(Integer locRange)
    {
        this.locRange = locRange;
    }

    public Integer getLocTaskId()
    {
        return locTaskId;
    }

    public void setLocTaskId(Integer locTaskId)
    {
        this.locTaskId = locTaskId;
    }

    public Long getEmpId()
    {
        return empId;
    }

    public void setEmpId(Long empId)
    {
        this.empId = empId;
    }

    public Long getLocalTime()
    {
        return localTime;
    }

    public void setLocalTime(Long localTime)
    {
        this.localTime = localTime;
    }

    public String getLocName()
    {
        return locName;
    }

    public void setLocName(String locName)
    {
        this.locName = locName;
    }

    public Integer getEventType()
    {
        return eventType;
    }

    public void setEventType(Integer eventType)
    {
        this.eventType = eventType;
    }

    public Long getCmpId()
    {
        return cmpId;
    }

    public void setCmpId(Long cmpId)
    {
        this.cmpId = cmpId;
    }

    public Double getLocLatitude()
    {
        return locLatitude;
    }

    public void setLocLatitude(Double locLatitude)
    {
        this.locLatitude = locLatitude;
    }

    public Double getLocLongtitude()
    {
        return locLongtitude;
    }

    /**
     * The setter and field keep the locLongtitude spelling, so callers must use that exact name.
     */
    public void setLocLongtitude(Double locLongtitude)
    {
        this.locLongtitude = locLongtitude;
    }

}
