/*
 * Holds one certificate record as seven private strings: an id, certificate id, type, issuing
 * department, number, issue date and create time, each behind a setter and getter pair.
 */
package com.lorravan.proxy.doman;

public class MyWordCertificateResult {

    private String id;
    private String certificateId;
    private String certificateType;
    private String issueDept;
    private String certificateNumber;
    /**
     * Dates are kept as strings; nothing here parses or checks their format, so comparing or
     * sorting them needs parsing first.
     */
    private String issueDate;
    private String createTime;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Like every getter here, returns null until the matching setter has stored a value.
     */
    public String getId() {
        return id;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setIssueDept(String issueDept) {
        this.issueDept = issueDept;
    }

    public String getIssueDept() {
        return issueDept;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
