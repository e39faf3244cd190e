package com.welbefen.kit.internal.common.bean.circle;

import com.welbefen.kit.internal.common.bean.WBPersonPO;

import java.io.Serializable;

/**
 * One task item as the task editor holds it before it is sent.
 */
public class WBNewTaskItemPO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ID;
    private String taskItemContent;
    private String completeDate;
    private WBPersonPO person;
    private boolean checked;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTaskItemContent() {
        return taskItemContent;
    }

    public void setTaskItemContent(String taskItemContent) {
        this.taskItemContent = taskItemContent;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public WBPersonPO getPerson() {
        return person;
    }

    public void setPerson(WBPersonPO person) {
        this.person = person;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
