package com.lorravan.proxy.doman;

/**
 * Reply of tilecontroller/init: the home page banner.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class BannerRoot {

    private int code;
    private String message;
    private String debugMsg;
    private BannerResult result;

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

    public BannerResult getResult() {
        return result;
    }

    public void setResult(BannerResult result) {
        this.result = result;
    }
}
