/*
 * Serializable item of three public strings: id, name and value.
 */
package entity;

import java.io.Serializable;

public class DictoryBeanItem implements Serializable {
    public String id;
    public String name;
    public String value;
}
