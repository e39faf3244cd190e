package com.lorravan.proxy.doman;

/**
 * An entry of the transaction directory; ext2 is the work item id handed to the workflow form.
 */
public class TransActionDirResult {

    private String appId;
    private String title;
    private String ext2;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }
}
