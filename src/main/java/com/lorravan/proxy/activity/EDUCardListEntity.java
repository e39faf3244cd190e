package com.lorravan.proxy.activity;

import java.util.List;

/**
 * Reply of edugov/certificate/getCertificateTypeList: the certificate types one can bind.
 */
public class EDUCardListEntity {

    private int code;
    private String message;
    private List<Result> result;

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

    public static class Result {
        public String certificateType;
        public String certificateTypeCode;
        public String certificateDefineAuthorityName;
    }
}
