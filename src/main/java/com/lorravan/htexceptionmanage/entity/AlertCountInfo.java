package com.lorravan.htexceptionmanage.entity;

import java.io.Serializable;

/**
 * Counts of the user's alerts: how many are not dealt with yet.
 */
public class AlertCountInfo implements Serializable {
    private String noDealCount;

    public String getNoDealCount() {
        return noDealCount;
    }

    public void setNoDealCount(String noDealCount) {
        this.noDealCount = noDealCount;
    }
}
