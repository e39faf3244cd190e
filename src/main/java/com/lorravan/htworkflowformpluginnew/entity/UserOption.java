package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

/**
 * One of the user's common opinions (常用意见): its id and text.
 */
public class UserOption implements Serializable {
    private static final long serialVersionUID = 12L;
    public String opinionId;
    public String opinionText;
}
