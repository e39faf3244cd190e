/*
 * Request body pairing app and user ids with an OptionsAdd that carries only text.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

public class OptionsParametersAdd implements Serializable {
    private static final long serialVersionUID = -8592118312872488356L;
    public String appId;
    public String userId;
    public OptionsAdd option;
}
