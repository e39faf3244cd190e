/*
 * Request body pairing app and user ids with a whole UserOption instead of bare OptionsAdd text.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

public class OptionsParametersEdit implements Serializable {
    private static final long serialVersionUID = -8592118312872488356L;

    public String appId;
    public String userId;
    public UserOption option;
}
