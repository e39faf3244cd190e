/*
 * Serializable data holder for one exception log entry. It carries the entry's own id and its
 * topic, content, source and type. It also holds the function log id, function name, behavior
 * name, user id, a millisecond value and the creation time. The fields are exposed only through
 * plain getters and setters, which do no validation, parsing or conversion, so values come back
 * exactly as stored. Unset strings read back as null, and the two int fields read back as 0.
 */
package com.lorravan.htexceptionmanage.entity;

import java.io.Serializable;

public class SourceContentInfo implements Serializable {
    private String behaviorName;
    /**
     * Stored as text, like exceptionMillis; the two are independent and never derived from each
     * other.
     */
    private String createTime;
    private String exceptionContent;
    /**
     * This id and functionLogId are separate fields with separate accessors; nothing here links
     * them.
     */
    private String exceptionLogId;
    /**
     * Held as a String although it names milliseconds, so callers must parse it themselves before
     * doing arithmetic.
     */
    private String exceptionMillis;
    /**
     * Primitive ints, so 0 is returned both when explicitly set and when never assigned.
     */
    private int exceptionSource;
    private String exceptionTopic;
    private int exceptionType;
    private String functionLogId;
    private String functionName;
    private String userId;
    public String getExceptionLogId() {
        return exceptionLogId;
    }
    public void setExceptionLogId(String exceptionLogId) {
        this.exceptionLogId = exceptionLogId;
    }
    public String getExceptionTopic() {
        return exceptionTopic;
    }
    public void setExceptionTopic(String exceptionTopic) {
        this.exceptionTopic = exceptionTopic;
    }
    public int getExceptionSource() {
        return exceptionSource;
    }
    public void setExceptionSource(int exceptionSource) {
        this.exceptionSource = exceptionSource;
    }
    public int getExceptionType() {
        return exceptionType;
    }
    public void setExceptionType(int exceptionType) {
        this.exceptionType = exceptionType;
    }
    public String getExceptionContent() {
        return exceptionContent;
    }
    public void setExceptionContent(String exceptionContent) {
        this.exceptionContent = exceptionContent;
    }
    public String getFunctionLogId() {
        return functionLogId;
    }
    public void setFunctionLogId(String functionLogId) {
        this.functionLogId = functionLogId;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getFunctionName() {
        return functionName;
    }
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
    public String getBehaviorName() {
        return behaviorName;
    }
    public void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }
    public String getExceptionMillis() {
        return exceptionMillis;
    }
    public void setExceptionMillis(String exceptionMillis) {
        this.exceptionMillis = exceptionMillis;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
