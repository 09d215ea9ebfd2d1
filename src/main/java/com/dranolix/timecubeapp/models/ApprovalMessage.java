/*
 * Plain bean with four boxed fields and their getters and setters. Because each field is an object
 * type, any value that is never set stays null rather than zero.
 */
package com.dranolix.timecubeapp.models;

/** Push payload bean: the approval state carried by request/review messages. */
public class ApprovalMessage {
    private Integer approveStatus;
    private Long locPicManId;
    private Integer locRoleType;
    private Long locTaskId;

    public Integer getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(Integer approveStatus) {
        this.approveStatus = approveStatus;
    }

    public Long getLocPicManId() {
        return locPicManId;
    }

    public void setLocPicManId(Long locPicManId) {
        this.locPicManId = locPicManId;
    }

    public Integer getLocRoleType() {
        return locRoleType;
    }

    public void setLocRoleType(Integer locRoleType) {
        this.locRoleType = locRoleType;
    }

    public Long getLocTaskId() {
        return locTaskId;
    }

    public void setLocTaskId(Long locTaskId) {
        this.locTaskId = locTaskId;
    }
}
