package com.welbefen.kit.internal.common.bean.appstore;

import java.io.Serializable;

/**
 * Type and version of an app centre plug-in.
 */
public class PluginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private int versionCode;
    private String versionName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
