package com.lorravan.proxy.doman;

/**
 * Reply of the evaluation query of a matter: its star ratings.
 * Server reply: code 200 is success, 900 the login has timed out; message and debugMsg tell why.
 */
public class EvaluationRoot0 {

    private int code;
    private String message;
    private String debugMsg;
    private EvaluationResult result;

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

    public EvaluationResult getResult() {
        return result;
    }

    public void setResult(EvaluationResult result) {
        this.result = result;
    }
}
