package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * One entry of a field's dictionary (choice list): id, shown name and value.
 */
public class Dics implements Serializable {
    public String id;
    public String name;
    public String value;

    public String getName() {
        return name;
    }
}
