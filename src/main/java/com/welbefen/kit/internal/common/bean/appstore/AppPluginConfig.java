/*
 * Stores one app's plugin settings as plain serializable values: identifiers and paths, a launcher
 * with a parameter string, display locations, boolean view flags and color strings. Everything is
 * kept and returned exactly as given, with no validation or parsing, so colors and launcher
 * parameters remain raw strings for callers to interpret. AppConfig.getAppID falls back to this id
 * when no store record is present.
 */
package com.welbefen.kit.internal.common.bean.appstore;

import java.io.Serializable;

public class AppPluginConfig implements Serializable {

    /**
     * Pins the serialization version instead of relying on the one Java would compute from the
     * class shape.
     */
    private static final long serialVersionUID = -3559057555239027694L;
    private String appBasePath;
    private String appID;
    /**
     * All six boolean flags default to false until set.
     */
    private boolean autoScreenOrientation;
    private String[] displayLocation;
    private boolean enableZoom;
    private boolean hideOptionMenu;
    private boolean hideProgressbar;
    private boolean hideToolbar;
    private boolean hideWebViewTitle;
    private String launchUrl;
    private String launcher;
    private String launcher_params;
    private String navBarColor;
    private String popUpMenuBgColor;

    public String getAppBasePath() {
        return appBasePath;
    }

    public String getAppID() {
        return appID;
    }

    /**
     * Returns the same array held in the field, not a copy, so changes the caller makes to its
     * elements are seen by this object.
     */
    public String[] getDisplayLocation() {
        return displayLocation;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getLauncher() {
        return launcher;
    }

    public String getLauncher_params() {
        return launcher_params;
    }

    public String getNavBarColor() {
        return navBarColor;
    }

    public String getPopUpMenuBgColor() {
        return popUpMenuBgColor;
    }

    public boolean isAutoScreenOrientation() {
        return autoScreenOrientation;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public boolean isHideOptionMenu() {
        return hideOptionMenu;
    }

    public boolean isHideProgressbar() {
        return hideProgressbar;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public boolean isHideWebViewTitle() {
        return hideWebViewTitle;
    }

    public void setAppBasePath(String appBasePath) {
        this.appBasePath = appBasePath;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAutoScreenOrientation(boolean autoScreenOrientation) {
        this.autoScreenOrientation = autoScreenOrientation;
    }

    /**
     * Keeps the caller's array reference rather than a copy, and accepts null.
     */
    public void setDisplayLocation(String[] displayLocation) {
        this.displayLocation = displayLocation;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setHideOptionMenu(boolean hideOptionMenu) {
        this.hideOptionMenu = hideOptionMenu;
    }

    public void setHideProgressbar(boolean hideProgressbar) {
        this.hideProgressbar = hideProgressbar;
    }

    public void setHideToolbar(boolean hideToolbar) {
        this.hideToolbar = hideToolbar;
    }

    public void setHideWebViewTitle(boolean hideWebViewTitle) {
        this.hideWebViewTitle = hideWebViewTitle;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setLauncher(String launcher) {
        this.launcher = launcher;
    }

    public void setLauncher_params(String launcher_params) {
        this.launcher_params = launcher_params;
    }

    public void setNavBarColor(String navBarColor) {
        this.navBarColor = navBarColor;
    }

    public void setPopUpMenuBgColor(String popUpMenuBgColor) {
        this.popUpMenuBgColor = popUpMenuBgColor;
    }
}
