package com.lorravan.htworkflowformpluginnew.entity;

import com.lorravan.proxy.doman.ActionList;

import java.io.Serializable;
import java.util.List;

/**
 * A row of a workflow document list (to-do, done, mine): the document, where it came from and the
 * actions offered on it. check marks the row in batch mode (not sent).
 */
public class Doc implements Serializable {

    private String docId;
    private String docTitle;
    private String flowId;
    private String flowName;
    private String todoFlag;
    private String systemCode;
    private String sendDate;
    private String sendFrom;
    private String iconUrl;
    private String efs1;
    private String ext2;
    private String ext3;
    private String businessKey;
    private String appraiseCode;
    private List<ActionList> actionList;
    private transient boolean check;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getTodoFlag() {
        return todoFlag;
    }

    public void setTodoFlag(String todoFlag) {
        this.todoFlag = todoFlag;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendFrom() {
        return sendFrom;
    }

    public void setSendFrom(String sendFrom) {
        this.sendFrom = sendFrom;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getEfs1() {
        return efs1;
    }

    public void setEfs1(String efs1) {
        this.efs1 = efs1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getAppraiseCode() {
        return appraiseCode;
    }

    public void setAppraiseCode(String appraiseCode) {
        this.appraiseCode = appraiseCode;
    }

    public List<ActionList> getActionList() {
        return actionList;
    }

    public void setActionList(List<ActionList> actionList) {
        this.actionList = actionList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
