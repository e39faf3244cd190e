package com.lorravan.proxy.doman;

/**
 * Reply of /restApi/getFormDics: the dictionary of a form field (types 504, 505, 506).
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class Form504_505_506 {

    private int code;
    private String message;
    private String debugMsg;
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
