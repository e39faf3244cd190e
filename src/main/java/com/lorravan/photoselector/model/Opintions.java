package com.lorravan.photoselector.model;

import java.io.Serializable;

/**
 * An opinion written on a form field: who wrote what, when.
 */
public class Opintions implements Serializable {

    public String UserID;
    public String LoginName;
    public String userName;
    public String opinionText;
    public String saveTime;
}
