/*
 * Serializable holder for a single opinionText string, with a fixed serialVersionUID.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

public class OptionsAdd implements Serializable {
    private static final long serialVersionUID = 11L;

    public String opinionText;
}
