package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * One form field an H5 form sends with its action: key and value.
 */
public class FormInfo implements Serializable {

    public String key;
    public String value;
}
