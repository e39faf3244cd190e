package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of the user's certificates.
 */
public class EDGCertificateEntity extends EDGListReply<EDGCertificateEntity.Result> {

    public static class Result implements Serializable {
        public String certificateID;
        public String certificateNumber;
        public String certificateType;
        public String detailUrl;
        public String issueDate;
        public String issueDept;
    }
}
