/*
 * Serializable description of one selectable route: id, name, three 0/1 selection flags and the
 * handlers assigned to it.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import lorravan.com.componentlibrary.entity.AuthorInfo;

import java.io.Serializable;
import java.util.List;

public class SelectRouteInfo implements Serializable {
    public String routeId;// 路由标识
    public String routeName;// 路由名称

    public int isMultiSelectUser;// 允许选择多人；1-可选多人，0-单人
    public int isFreeSelectUser;// 允许自由选人；1-自由选人，0-预定义选人
    public int isAllowSelectUser;// 允许选择人；1-可选，0-不可选
    public List<AuthorInfo> routeAuthors;// 处理人员
}
