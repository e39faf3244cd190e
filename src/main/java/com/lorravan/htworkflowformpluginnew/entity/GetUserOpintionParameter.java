/*
 * Request parameters holding only an app id and a user id.
 */
package com.lorravan.htworkflowformpluginnew.entity;

public class GetUserOpintionParameter {
    public String appId;
    public String userId;
}
