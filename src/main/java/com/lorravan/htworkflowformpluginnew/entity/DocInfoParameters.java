/*
 * Field bag describing a document and its attachment for a request, including the user, track,
 * flow, download type and app version.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class DocInfoParameters {

    public String systemCode;
    public String appId;
    public String userId;
    public String trackId;
    public String flowId;
    public String docId;
    public String docTitle;
    public String docAttachmentID;
    public String ext2;
    public String downloadType;
    public String docAttachmentType;
    public String appVersionId;
}
