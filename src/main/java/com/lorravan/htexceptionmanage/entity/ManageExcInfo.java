/*
 * Serializable data holder for one alert record: its title, content, id, creation time, group corp
 * id, source type and the user it came from. Each field is reached only through a plain getter and
 * setter pair, with no checks or conversion. Unset strings read back as null, and an unset
 * sourceType reads back as 0.
 */
package com.lorravan.htexceptionmanage.entity;

import java.io.Serializable;

public class ManageExcInfo implements Serializable {

    private String alertContent;
    private String alertId;
    private String alertTitle;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String createTime;
    private String groupCorpId;
    /**
     * A primitive int, so a record that never had it set cannot be told apart from one set to 0.
     */
    private int sourceType;
    private String sourceUserId;
    private String sourceUserName;
    public String getSourceUserName() {
        return sourceUserName;
    }
    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }
    public int getSourceType() {
        return sourceType;
    }
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public String getGroupCorpId() {
        return groupCorpId;
    }
    public void setGroupCorpId(String groupCorpId) {
        this.groupCorpId = groupCorpId;
    }
    public String getAlertId() {
        return alertId;
    }
    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }
    public String getAlertContent() {
        return alertContent;
    }
    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }
    public String getSourceUserId() {
        return sourceUserId;
    }
    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }
    public String getAlertTitle() {
        return alertTitle;
    }
    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }
}
