package com.welbefen.kit.internal.common.bean.appstore;

import java.io.Serializable;

/**
 * An app's own config.json: where, apart from the app centre, the app is offered. The IM "more"
 * panel shows it in service-account, group and one-to-one conversations as its imMore flags say.
 */
public class AppDetailConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String APP_LOCATION_IMMORE_OCU = "im_more_ocu";
    public static final String APP_LOCATION_IMMORE_MUTI = "im_more_muti";
    public static final String APP_LOCATION_IMMORE_SINGLE = "im_more_single";

    private DisplayLocation displayLocation;

    public DisplayLocation getDisplayLocation() {
        return displayLocation;
    }

    public void setDisplayLocation(DisplayLocation displayLocation) {
        this.displayLocation = displayLocation;
    }

    /**
     * Whether the app is to be shown at the given location; an app with no display locations, or
     * an unknown location, is shown nowhere but the app centre.
     */
    public boolean isAppInLocation(String location) {
        if (displayLocation == null || displayLocation.getImMore() == null || location == null) {
            return false;
        }
        DisplayLocation.IMPosition imMore = displayLocation.getImMore();
        if (APP_LOCATION_IMMORE_OCU.equals(location)) {
            return imMore.isOcu();
        } else if (APP_LOCATION_IMMORE_MUTI.equals(location)) {
            return imMore.isImMuti();
        } else if (APP_LOCATION_IMMORE_SINGLE.equals(location)) {
            return imMore.isImSingle();
        }
        return false;
    }
}
