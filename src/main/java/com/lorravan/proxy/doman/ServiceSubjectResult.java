package com.lorravan.proxy.doman;

/**
 * A hot service topic; a tap opens openUrl.
 */
public class ServiceSubjectResult {

    private String id;
    private String title;
    private String openUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
