/*
 * Plain bean of a person's cube id, company id, photo path and name. FromMessage and ToMessage add
 * no members, so both carry exactly these four fields.
 */
package com.dranolix.timecubeapp.models;

/** Push payload bean: a person of a ResultMessage, its sender (FromMessage) or receiver (ToMessage). */
public class MessageParty {
    private Long cubeId;
    private Long cmpId;
    private String empPhotoPath;
    private String name;

    public Long getCubeId() {
        return cubeId;
    }

    public void setCubeId(Long cubeId) {
        this.cubeId = cubeId;
    }

    public Long getCmpId() {
        return cmpId;
    }

    public void setCmpId(Long cmpId) {
        this.cmpId = cmpId;
    }

    public String getEmpPhotoPath() {
        return empPhotoPath;
    }

    public void setEmpPhotoPath(String empPhotoPath) {
        this.empPhotoPath = empPhotoPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
