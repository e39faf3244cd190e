package com.lorravan.proxy.doman;

/**
 * Reply of edugov/my/appAppraise and mySummaryAppraise: the address of the rating page.
 */
public class AppraiseRoot {

    private int code;
    private String message;
    private String debugMsg;
    private AppraiseResult result;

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

    public AppraiseResult getResult() {
        return result;
    }

    public void setResult(AppraiseResult result) {
        this.result = result;
    }

    /** The rating page to open in a web view. */
    public static class AppraiseResult {
        public String url;
    }
}
