package com.lorravan.emportal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the user's certificates.
 */
public class EDGCertificateEntity implements Serializable {

    private int code;
    private String message;
    private List<Result> result;

    public static class Result implements Serializable {
        public String certificateID;
        public String certificateNumber;
        public String certificateType;
        public String detailUrl;
        public String issueDate;
        public String issueDept;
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
