/*
 * Serializable holder for a user id, app id and app version id as public strings.
 */
package com.lorravan.emportal.entity;

import java.io.Serializable;

public class StartDocFlowParameterBuild implements Serializable{
    //用户id
    public String userId;
    //应用id
    public String appId;
    //应用版本号
    public String appVersionId;
}
