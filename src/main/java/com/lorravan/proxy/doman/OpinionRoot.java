package com.lorravan.proxy.doman;

/**
 * Reply of the handling opinion of a matter.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class OpinionRoot {

    private int code;
    private String message;
    private String debugMsg;
    private OpinionResult result;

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

    public OpinionResult getResult() {
        return result;
    }

    public void setResult(OpinionResult result) {
        this.result = result;
    }
}
