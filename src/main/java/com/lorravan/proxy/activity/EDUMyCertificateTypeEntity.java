package com.lorravan.proxy.activity;

import java.util.List;

/**
 * Reply of edugov/certificate/getMyCertificateTypeList: the certificate types the user has bound.
 */
public class EDUMyCertificateTypeEntity {

    public int code;
    public String message;
    public List<Result> result;

    public static class Result {
        public String certificateType;
        public String certificateTypeCode;
        public String certificateDefineAuthorityName;
    }
}
