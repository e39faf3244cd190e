package com.lorravan.emportal.ui.login.data.logindata;

import java.io.Serializable;

/**
 * One portal (and its IM network) the signed-in user may use.
 */
public class PNList implements Serializable {

    private String portalId;
    private String portalName;
    private String mxAppid;
    private String mxNetworkId;
    private String networkCode;
    private String networkName;

    public String getPortalId() {
        return portalId;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getMxAppid() {
        return mxAppid;
    }

    public void setMxAppid(String mxAppid) {
        this.mxAppid = mxAppid;
    }

    public String getMxNetworkId() {
        return mxNetworkId;
    }

    public void setMxNetworkId(String mxNetworkId) {
        this.mxNetworkId = mxNetworkId;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
}
