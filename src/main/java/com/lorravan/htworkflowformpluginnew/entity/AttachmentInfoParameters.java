/*
 * Field bag identifying an attachment by document, flow and id, plus the requesting user, system
 * and app.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class AttachmentInfoParameters {
    public String docId;
    public String flowId;
    public String attachmentId;
    public String attachmentType;
    public String userId;
    public String systemCode;
    public String appId;
    public String otherInfo;
}
