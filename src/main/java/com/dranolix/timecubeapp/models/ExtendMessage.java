/*
 * Plain bean grouping a message's level text with its sender, receiver and approval beans. Each
 * nested object stays null when it is not set.
 */
package com.dranolix.timecubeapp.models;

/** Push payload bean: the "extend" part of a ResultMessage. */
public class ExtendMessage {
    private String level;
    private FromMessage from;
    private ToMessage to;
    private ApprovalMessage approval;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public FromMessage getFrom() {
        return from;
    }

    public void setFrom(FromMessage from) {
        this.from = from;
    }

    public ToMessage getTo() {
        return to;
    }

    public void setTo(ToMessage to) {
        this.to = to;
    }

    public ApprovalMessage getApproval() {
        return approval;
    }

    public void setApproval(ApprovalMessage approval) {
        this.approval = approval;
    }
}
