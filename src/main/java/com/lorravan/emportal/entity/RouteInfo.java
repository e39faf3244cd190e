package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * A route a workflow step can take.
 */
public class RouteInfo implements Serializable {

    private String RouteID;
    private String RouteName;

    public String getRouteID() {
        return RouteID;
    }

    public void setRouteID(String RouteID) {
        this.RouteID = RouteID;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String RouteName) {
        this.RouteName = RouteName;
    }
}
