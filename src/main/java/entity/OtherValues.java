/*
 * One key and value pair of strings; EventApiParameters carries a list of these.
 */
package entity;

import java.io.Serializable;

public class OtherValues implements Serializable{
    public String  fieldKey;
    public String  fieldValue;
}
