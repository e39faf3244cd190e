package com.lorravan.proxy.doman;

/**
 * The body sent to app/resortapp for one app: RequestResort without its AppInfo.
 */
public class RequestResortJson {

    private long appId;
    private long displayOrder;
    private long portalId;
    private String userId;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getPortalId() {
        return portalId;
    }

    public void setPortalId(long portalId) {
        this.portalId = portalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
