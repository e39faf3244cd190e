/*
 * Serializable triple of strings: field name, compare type and compare value.
 */
package entity;

import java.io.Serializable;

public class Others implements Serializable {
    public String fieldName;
    public String compareType;
    public String compareValue;
}
