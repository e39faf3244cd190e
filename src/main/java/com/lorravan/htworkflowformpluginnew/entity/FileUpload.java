/*
 * Describes one file for upload: location, owning document, size, body, name, id and extension.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class FileUpload {
    public String fileUrl;
    public String docId;
    public int fileSize;
    public String fileBody;
    public String fileName;
    public String fileId;
    public String fileExtension;
}
