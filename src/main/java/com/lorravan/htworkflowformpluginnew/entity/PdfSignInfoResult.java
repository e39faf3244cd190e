package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

/**
 * Where the signed PDF of a document can be fetched: its file id, name and download address.
 */
public class PdfSignInfoResult implements Serializable {
    public String fileId;
    public String fileName;
    public String downloadUrl;
}
