/*
 * Carries what one workflow action needs: the acting user, target document or documents, current
 * track and node, edited form fields, uploaded files, comments and chosen routes.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import lorravan.com.componentlibrary.entity.EditField;

import java.util.List;

public class DoActionParameter {
    //当前登录的userId
    public String userId;

    public String[] docIds;

    public String flowId;
    public String docId;

    public String actionId;
    public EditField[] editFields;
    public List<FileUpload> fileList;
    public String currentTrackId;
    public String currentNodeId;
    /**
     * Starts as an empty string rather than null when the caller never sets it.
     */
    public String currentNodeName = "";
    public String flowName;
    public String comments;//审批意见
    public String actionName;
    public String sendData;
    public String systemCode;
    public String appId;
    public List<SelectRouteInfo>selectRoutes;
}
