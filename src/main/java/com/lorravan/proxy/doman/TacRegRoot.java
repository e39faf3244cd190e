package com.lorravan.proxy.doman;

/**
 * Reply of the account registration at the portal server.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class TacRegRoot {

    private int code;
    private String message;
    private String debugMsg;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
