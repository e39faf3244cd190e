package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * One document of the to-do or done list (GetMobileData/GetDbYbList).
 */
public class Doc implements Serializable {

    private String DocID;
    private String DocTitle;
    private String DocType;
    private String Kind;
    /** "待办" / "已办" state of the document for the user */
    private String TodoFlag;
    private String SendFrom;
    private String SendDate;
    /** icon of the document's app: a picture address (.png/.jpg) or an icon name */
    private String IconId;

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public String getDocTitle() {
        return DocTitle;
    }

    public void setDocTitle(String DocTitle) {
        this.DocTitle = DocTitle;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String DocType) {
        this.DocType = DocType;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String Kind) {
        this.Kind = Kind;
    }

    public String getTodoFlag() {
        return TodoFlag;
    }

    public void setTodoFlag(String TodoFlag) {
        this.TodoFlag = TodoFlag;
    }

    public String getSendFrom() {
        return SendFrom;
    }

    public void setSendFrom(String SendFrom) {
        this.SendFrom = SendFrom;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String SendDate) {
        this.SendDate = SendDate;
    }

    public String getIconId() {
        return IconId;
    }

    public void setIconId(String IconId) {
        this.IconId = IconId;
    }
}
