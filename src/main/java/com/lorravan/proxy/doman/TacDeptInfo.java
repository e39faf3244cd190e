package com.lorravan.proxy.doman;

/**
 * The department of an account registered at the portal server after an identity-service login.
 */
public class TacDeptInfo {

    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
