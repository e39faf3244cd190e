package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;
import java.util.List;

import lorravan.com.componentlibrary.entity.AuthorInfo;

/**
 * A route a document can take from its present node, with its predefined handlers and whether
 * (and how freely, how many) handlers may be chosen for it.
 */
public class RouteInfo implements Serializable {
    public String routeID;
    public String routeName = "";
    public List<AuthorInfo> routeAuthors;
    public boolean isAllowSelectUser;
    public boolean isFreeSelectUser;
    public boolean isMultiSelectUser;

    public String getRouteID() {
        return routeID;
    }

    public String getRouteName() {
        return routeName;
    }

    public boolean isAllowSelectUser() {
        return isAllowSelectUser;
    }
}
