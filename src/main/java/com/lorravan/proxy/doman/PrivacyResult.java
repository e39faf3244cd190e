/*
 * Carries a single open URL string, set and read without any checking.
 */
package com.lorravan.proxy.doman;

public class PrivacyResult {
    private String openUrl;

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
