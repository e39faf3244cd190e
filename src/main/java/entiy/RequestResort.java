package entiy;

import java.io.Serializable;

/**
 * New place of an app in a portal's app list (sortApp, sortAppList): portal, app, display order,
 * and the app itself, whose group children are placed too.
 */
public class RequestResort implements Serializable {

    public long portalId;
    public long appId;
    public long displayOrder;
    private AppInfo appInfo;

    public long getPortalId() {
        return portalId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
