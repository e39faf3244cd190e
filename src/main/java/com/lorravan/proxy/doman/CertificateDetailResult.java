package com.lorravan.proxy.doman;

/**
 * A picture of a certificate.
 */
public class CertificateDetailResult {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
