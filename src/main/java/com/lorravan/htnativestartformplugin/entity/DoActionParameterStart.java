/*
 * Serializable holder of public fields describing a workflow action on a document. It covers the
 * current and next node, the chosen action, the user's comments and next handler, selected routes,
 * edited field values and sub-form rows, and app, system, flow and document identifiers. It has no
 * behavior, so callers fill the fields directly.
 */
package com.lorravan.htnativestartformplugin.entity;

import com.lorravan.htworkflowformpluginnew.entity.SelectRouteInfo;

import lorravan.com.componentlibrary.entity.EditField;
import lorravan.com.componentlibrary.entity.EditSubForm;

import java.io.Serializable;
import java.util.List;

public class DoActionParameterStart implements Serializable {
    public String currentNodeId;//当前节点代码
    public String userId;//用户id
    public String currentNodeName;//节点名称
    public String actionId;//行为代码
    public String actionName;//行为名称
    public String CommentFieldName;//批注输入框编码
    public String Comments;//用户批注
    public String nextNodeId;//下一环节代码
    public String SelectAuthorID;//下一环节处理人
    public String currentTrackId;//待办id
    public String DocType;//流程信息
    public List<SelectRouteInfo> selectRoutes;//多选节点信息
    public EditField[] editFields;//页面字段信息
    public EditSubForm EditSubForms;//列表数据信息
    public String appId;//功能App_id
    public String systemCode;//系统编号
    public String flowId;//流程id
    public String flowName;//流程名称
    public String docId;//文档id
}
