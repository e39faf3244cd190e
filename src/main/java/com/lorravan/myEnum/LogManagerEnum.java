package com.lorravan.myEnum;

/**
 * The functions whose use is logged to the portal server. functionCode names the function in
 * the log calls; functionId holds the log id the server returned for its start entry (sent back
 * in the "functionLogId" header of the requests of that function), "" while none is known.
 */
public enum LogManagerEnum {

    APP_MOBILE_LOGIN("APP_MOBILE_LOGIN"),
    APP_PAUSE_TOBACK("APP_PAUSE_TOBACK"),
    GGENERAL("GGENERAL"),
    APP_CENTER_ADD("APP_CENTER_ADD"),
    APP_CENTER_DELETE("APP_CENTER_DELETE"),
    APP_CENTER_RESORT("APP_CENTER_RESORT"),
    DOCUMENT_MAIN("DOCUMENT_MAIN"),
    DOCUMENT_SUB("DOCUMENT_SUB"),
    ADD_USER_RELATIONSHIP("ADD_USER_RELATIONSHIP"),
    REMOVE_USER_RELATIONSHIP("REMOVE_USER_RELATIONSHIP"),
    MYINFO_UPDATE_INFO("MYINFO_UPDATE_INFO"),
    MYINFO_UPDATE_PIC("MYINFO_UPDATE_PIC"),
    CHANGEUSERPASSWORD("CHANGEUSERPASSWORD"),
    GETMATTERSEARCHLIST("GETMATTERSEARCHLIST"),
    GETDEPARTMENTLIST("GETDEPARTMENTLIST"),
    WORKFLOWATTACHMENTDOWNLOAD("WORKFLOWATTACHMENTDOWNLOAD"),
    SCHEDULELIST("SCHEDULELIST");

    public final String functionCode;
    public String functionId = "";

    LogManagerEnum(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public String getFunctionId() {
        return functionId;
    }

    /**
     * @return the function with this code, null for an unknown or null code
     */
    public static LogManagerEnum getLogManagerEnum(String functionCode) {
        for (LogManagerEnum item : values()) {
            if (item.functionCode.equals(functionCode)) {
                return item;
            }
        }
        return null;
    }
}
