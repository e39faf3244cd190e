package com.lorravan.domain;

import java.io.Serializable;

/**
 * Setting of one person field of the address book (td_user): its label, order, whether and
 * how it is shown, masked, editable and what tapping it does.
 */
public class TD_User implements Serializable {

    /** org_user column / OrgUser field this setting is for */
    private String fieldName;
    private String disLabel;
    private int disOrder;
    /** 0 and 1: not shown on the person screen; other values: shown */
    private int isActive;
    /** "0": shown as it is, else masked */
    private String protect_mode = "0";
    private String secretFlag;
    private boolean enabledEdit;
    /** what a tap on the phone icon of a person row does (1: call) */
    private int action;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDisLabel() {
        return disLabel;
    }

    public void setDisLabel(String disLabel) {
        this.disLabel = disLabel;
    }

    public int getDisOrder() {
        return disOrder;
    }

    public void setDisOrder(int disOrder) {
        this.disOrder = disOrder;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getProtect_mode() {
        return protect_mode;
    }

    public void setProtect_mode(String protect_mode) {
        this.protect_mode = protect_mode;
    }

    public String getSecretFlag() {
        return secretFlag;
    }

    public void setSecretFlag(String secretFlag) {
        this.secretFlag = secretFlag;
    }

    public boolean isEnabledEdit() {
        return enabledEdit;
    }

    public void setEnabledEdit(boolean enabledEdit) {
        this.enabledEdit = enabledEdit;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
