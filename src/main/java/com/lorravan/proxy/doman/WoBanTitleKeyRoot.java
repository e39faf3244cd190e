package com.lorravan.proxy.doman;

import java.util.List;

/**
 * Reply of edugov/yyb/getDepartmentList: the departments.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class WoBanTitleKeyRoot {

    private int code;
    private String message;
    private String debugMsg;
    private List<WoBanTitleKeyResult> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDebugMsg() {
        return debugMsg;
    }

    public void setDebugMsg(String debugMsg) {
        this.debugMsg = debugMsg;
    }

    public List<WoBanTitleKeyResult> getResult() {
        return result;
    }

    public void setResult(List<WoBanTitleKeyResult> result) {
        this.result = result;
    }
}
