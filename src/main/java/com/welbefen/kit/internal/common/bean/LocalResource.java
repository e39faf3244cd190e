package com.welbefen.kit.internal.common.bean;

import java.io.Serializable;

/**
 * A file of the device handed to a web page: its name, address and content type.
 */
public class LocalResource implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private String contentType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
