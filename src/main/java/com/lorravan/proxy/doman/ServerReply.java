package com.lorravan.proxy.doman;

/**
 * The reply of the portal server: code 200 is success, 900 the login has timed out; message and
 * debugMsg tell why; result is what was asked for. The replies of this package name their result.
 */
public class ServerReply<T> {

    private int code;
    private String message;
    private String debugMsg;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
