package com.lorravan.emportal.entity;

import java.io.Serializable;

/**
 * Reply of syncdatacontroller/getSyncData: result is the address of the zip with the changed
 * address-book data.
 */
public class DataCrabSyncDataResultInfo implements Serializable {

    private int code;
    private String message;
    private String result;

    public String getResult() {
        return result;
    }
}
