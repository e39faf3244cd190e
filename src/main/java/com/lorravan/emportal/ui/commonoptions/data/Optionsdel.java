package com.lorravan.emportal.ui.commonoptions.data;

import java.io.Serializable;

/**
 * The common opinion to delete.
 */
public class Optionsdel implements Serializable {

    public String opinionId;
}
