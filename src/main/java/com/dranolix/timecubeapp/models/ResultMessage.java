/*
 * Plain bean for one pushed message: id, message code, content, a time held as a Long, and the
 * nested ExtendMessage. Each field is a boxed type and stays null when it is not set.
 */
package com.dranolix.timecubeapp.models;

/** Push payload bean (parsed with fastjson): the message itself; its extra data is in extend. */
public class ResultMessage {
    private Long id;
    private Integer msgCode;
    private String content;
    private Long time;
    private ExtendMessage extend;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(Integer msgCode) {
        this.msgCode = msgCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public ExtendMessage getExtend() {
        return extend;
    }

    public void setExtend(ExtendMessage extend) {
        this.extend = extend;
    }
}
