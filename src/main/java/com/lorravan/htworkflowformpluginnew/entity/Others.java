/*
 * One filter condition: a field name, a comparison type and the value compared against.
 */
package com.lorravan.htworkflowformpluginnew.entity;

import java.io.Serializable;

public class Others implements Serializable {
    public String fieldName;
    public String compareType;
    public String compareValue;
}
