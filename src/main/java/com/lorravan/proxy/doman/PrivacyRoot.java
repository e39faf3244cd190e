package com.lorravan.proxy.doman;

/**
 * Reply of edugov/czsc/getInfo: the address of the user manual page.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class PrivacyRoot {

    private int code;
    private String message;
    private String debugMsg;
    private PrivacyResult result;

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

    public PrivacyResult getResult() {
        return result;
    }

    public void setResult(PrivacyResult result) {
        this.result = result;
    }
}
