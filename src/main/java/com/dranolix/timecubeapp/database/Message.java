/*
 * Flattens a nested ResultMessage into one serializable record. The nested parts are an
 * ExtendMessage holding From, To and Approval pieces. Fields are grouped by the part they come
 * from, with id, code, message and status kept as the record's own database fields. The converting
 * constructor sets code, message and a status of 0. It then walks the nested objects, copying each
 * part only when it is non-null, so any missing part leaves its fields null. The 21-argument
 * constructor and the setters rebuild or adjust every field directly.
 */
package com.dranolix.timecubeapp.database;

import com.dranolix.timecubeapp.models.ApprovalMessage;
import com.dranolix.timecubeapp.models.ExtendMessage;
import com.dranolix.timecubeapp.models.FromMessage;
import com.dranolix.timecubeapp.models.ResultMessage;
import com.dranolix.timecubeapp.models.ToMessage;

import java.io.Serializable;

/**
 * Each field below is a nullable boxed type or a String.
 */
public class Message implements Serializable
{
    //数据库字段
    private Long id;
    private Long code;
    private String message;
    /**
     * The converting constructor sets this to 0. Other values come only from the full constructor
     * or setStatus.
     */
    private Integer status;

    //ResultMessage
    private Long messageId;     //消息Id
    /**
     * An Integer, although toString prints it in quotes like a String.
     */
    private Integer msgCode;    //消息Code
    private Long time;
    private String content;

    //ExtendMessage
    private String level;

    //FromMessage
    private Long fromCubeId;
    private Long fromCmpId;
    private String fromEmpPhotoPath;
    private String fromName;

    //ToMessage
    private Long toCubeId;
    private Long toCmpId;
    private String toEmpPhotoPath;
    private String toName;

    //ApprovalMessage
    private Integer approveStatus;      //审批状态
    private Long locPicManId;
    private Integer locRoleType;
    private Long locTaskId;

    /**
     * Leaves every field null, including status.
     */
    public Message()
    {
    }

    /**
     * Sets only id. status stays null here rather than 0.
     */
    public Message(Long id)
    {
        this.id = id;
    }

    /**
     * The argument order differs from the field order: level is 5th, right after status and before
     * messageId. Callers must follow this signature, not the field list, and several adjacent Long
     * and String arguments compile even when swapped.
     */
    public Message(Long id, Long code, String message, Integer status, String level, Long messageId, Integer msgCode, Long time, String content, Long fromCubeId, Long fromCmpId, String fromEmpPhotoPath, String fromName, Long toCubeId, Long toCmpId, String toEmpPhotoPath, String toName, Integer approveStatus, Long locPicManId, Integer locRoleType, Long locTaskId)
    {
        this.id = id;
        this.code = code;
        this.message = message;
        this.status = status;
        this.level = level;
        this.messageId = messageId;
        this.msgCode = msgCode;
        this.time = time;
        this.content = content;
        this.fromCubeId = fromCubeId;
        this.fromCmpId = fromCmpId;
        this.fromEmpPhotoPath = fromEmpPhotoPath;
        this.fromName = fromName;
        this.toCubeId = toCubeId;
        this.toCmpId = toCmpId;
        this.toEmpPhotoPath = toEmpPhotoPath;
        this.toName = toName;
        this.approveStatus = approveStatus;
        this.locPicManId = locPicManId;
        this.locRoleType = locRoleType;
        this.locTaskId = locTaskId;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public Long getCode()
    {
        return code;
    }

    public void setCode(Long code)
    {
        this.code = code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public Long getMessageId()
    {
        return messageId;
    }

    public void setMessageId(Long messageId)
    {
        this.messageId = messageId;
    }

    public Integer getMsgCode()
    {
        return msgCode;
    }

    public void setMsgCode(Integer msgCode)
    {
        this.msgCode = msgCode;
    }

    public Long getTime()
    {
        return time;
    }

    public void setTime(Long time)
    {
        this.time = time;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public Long getFromCubeId()
    {
        return fromCubeId;
    }

    public void setFromCubeId(Long fromCubeId)
    {
        this.fromCubeId = fromCubeId;
    }

    public Long getFromCmpId()
    {
        return fromCmpId;
    }

    public void setFromCmpId(Long fromCmpId)
    {
        this.fromCmpId = fromCmpId;
    }

    public String getFromEmpPhotoPath()
    {
        return fromEmpPhotoPath;
    }

    public void setFromEmpPhotoPath(String fromEmpPhotoPath)
    {
        this.fromEmpPhotoPath = fromEmpPhotoPath;
    }

    public String getFromName()
    {
        return fromName;
    }

    public void setFromName(String fromName)
    {
        this.fromName = fromName;
    }

    public Long getToCubeId()
    {
        return toCubeId;
    }

    public void setToCubeId(Long toCubeId)
    {
        this.toCubeId = toCubeId;
    }

    public Long getToCmpId()
    {
        return toCmpId;
    }

    public void setToCmpId(Long toCmpId)
    {
        this.toCmpId = toCmpId;
    }

    public String getToEmpPhotoPath()
    {
        return toEmpPhotoPath;
    }

    public void setToEmpPhotoPath(String toEmpPhotoPath)
    {
        this.toEmpPhotoPath = toEmpPhotoPath;
    }

    public String getToName()
    {
        return toName;
    }

    public void setToName(String toName)
    {
        this.toName = toName;
    }

    public Integer getApproveStatus()
    {
        return approveStatus;
    }

    public void setApproveStatus(Integer approveStatus)
    {
        this.approveStatus = approveStatus;
    }

    public Long getLocPicManId()
    {
        return locPicManId;
    }

    public void setLocPicManId(Long locPicManId)
    {
        this.locPicManId = locPicManId;
    }

    public Integer getLocRoleType()
    {
        return locRoleType;
    }

    public void setLocRoleType(Integer locRoleType)
    {
        this.locRoleType = locRoleType;
    }

    public Long getLocTaskId()
    {
        return locTaskId;
    }

    public void setLocTaskId(Long locTaskId)
    {
        this.locTaskId = locTaskId;
    }

    //从ResultMessage转换成Message
    public Message(ResultMessage resultMessage, Long code, String message)
    {
        this.code = code;
        this.message = message;
        this.status = 0;
        // With a null resultMessage, only code, message and status are set.
        if(resultMessage != null)
        {
            this.msgCode = resultMessage.getMsgCode();
            this.content = resultMessage.getContent();
            this.time = resultMessage.getTime();
            // The incoming id goes into messageId. id itself is left untouched.
            this.messageId = resultMessage.getId();
            // Each nested level is checked before it is read, so a partial payload leaves fields
            // null instead of throwing NullPointerException.
            ExtendMessage extendMessage = resultMessage.getExtend();
            if(extendMessage != null)
            {
                this.level = extendMessage.getLevel();
                FromMessage fromMessage = extendMessage.getFrom();
                if(fromMessage != null)
                {
                    this.fromCubeId = fromMessage.getCubeId();
                    this.fromCmpId = fromMessage.getCmpId();
                    this.fromEmpPhotoPath = fromMessage.getEmpPhotoPath();
                    this.fromName = fromMessage.getName();
                }
                // Checked separately from From, so one part can be present without the other.
                ToMessage toMessage = extendMessage.getTo();
                if(toMessage != null)
                {
                    this.toCubeId = toMessage.getCubeId();
                    this.toCmpId = toMessage.getCmpId();
                    this.toEmpPhotoPath = toMessage.getEmpPhotoPath();
                    this.toName = toMessage.getName();
                }
                // The approval fields come across as one group of four, all or none.
                ApprovalMessage approvalMessage = extendMessage.getApproval();
                if(approvalMessage != null)
                {
                    this.approveStatus = approvalMessage.getApproveStatus();
                    this.locPicManId = approvalMessage.getLocPicManId();
                    this.locRoleType = approvalMessage.getLocRoleType();
                    this.locTaskId = approvalMessage.getLocTaskId();
                }
            }
        }
    }

    /**
     * Lists fields in its own order. status comes last and level is left out.
     */
    @Override
    public String toString()
    {
        // String fields and msgCode are wrapped in single quotes, and the other numbers are not.
        return "Message{" +
                "id=" + id +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", messageId=" + messageId +
                ", msgCode='" + msgCode + '\'' +
                ", time=" + time +
                ", content='" + content + '\'' +
                ", fromCubeId=" + fromCubeId +
                ", fromCmpId=" + fromCmpId +
                ", fromEmpPhotoPath='" + fromEmpPhotoPath + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toCubeId=" + toCubeId +
                ", toCmpId=" + toCmpId +
                ", toEmpPhotoPath='" + toEmpPhotoPath + '\'' +
                ", toName='" + toName + '\'' +
                ", approveStatus=" + approveStatus +
                ", locPicManId=" + locPicManId +
                ", locRoleType=" + locRoleType +
                ", locTaskId=" + locTaskId +
                ", status=" + status +
                '}';
    }
}
