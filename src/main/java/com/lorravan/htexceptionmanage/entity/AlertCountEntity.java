package com.lorravan.htexceptionmanage.entity;

import java.io.Serializable;

/**
 * Reply of the alert count request.
 */
public class AlertCountEntity implements Serializable {
    private int code;
    private String message;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private AlertCountInfo alertCount;

        public AlertCountInfo getAlertCount() {
            return alertCount;
        }
    }
}
