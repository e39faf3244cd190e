package com.lorravan.htexceptionmanage.entity;

import java.io.Serializable;

/**
 * Request body of the alert centre: whose alerts, of which app.
 */
public class ManageExceptionparameter implements Serializable {
    public String userId;
    public String appId;
}
