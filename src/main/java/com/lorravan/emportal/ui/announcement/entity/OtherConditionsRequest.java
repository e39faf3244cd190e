/*
 * One extra filter condition, pairing a field name with a value.
 */
package com.lorravan.emportal.ui.announcement.entity;

import java.io.Serializable;

public class OtherConditionsRequest implements Serializable {
    public String fieldName;
    public String fieldValue;
}
