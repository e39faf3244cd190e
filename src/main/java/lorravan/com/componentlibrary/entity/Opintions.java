package lorravan.com.componentlibrary.entity;

import java.io.Serializable;

/**
 * An opinion written on a form field: who wrote it, when, and the text.
 */
public class Opintions implements Serializable {
    public String LoginName;
    public String opinionText;
    public String saveTime;
    public String userName;
    public String UserID;
}
