/*
 * Serializable holder for one id, name and value entry.
 */
package com.lorravan.photoselector.model;

import java.io.Serializable;

public class Dics implements Serializable {
    public String id;
    public String name;
    public String value;
}
