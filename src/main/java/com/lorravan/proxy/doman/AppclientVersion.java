package com.lorravan.proxy.doman;

/**
 * A version of this client app (table appclient_version).
 */
public class AppclientVersion {

    public int versionNo;
    public int envType;
    public int mustupdated;
    public int resetClient;
    public String downloadUrl;

    private String version_name;

    private String update_desc;

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public void setUpdate_desc(String update_desc) {
        this.update_desc = update_desc;
    }
}
