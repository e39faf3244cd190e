package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the question categories of the online consultation.
 */
public class EDGASKBeen implements Serializable {

    private int code;
    private String message;
    private List<Result> result;

    public static class Result implements Serializable {
        private String matterId;
        private String title;

        public String getMatterId() {
            return matterId;
        }

        public void setMatterId(String matterId) {
            this.matterId = matterId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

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

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }
}
