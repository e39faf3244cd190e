/*
 * Carries a list of image items together with a timestamp string, both stored and returned as
 * given.
 */
package com.welbefen.kit.internal.common.bean.appstore;

import java.io.Serializable;
import java.util.List;

public class OcuImageInfo implements Serializable {
    private List<OcuImgItemInfo> data;
    /**
     * The timestamp is kept as a string, so no parsing or ordering happens here.
     */
    private String last_timestamps;

    public List<OcuImgItemInfo> getData() {
        return data;
    }

    public String getLast_timestamps() {
        return last_timestamps;
    }

    public void setData(List<OcuImgItemInfo> data) {
        this.data = data;
    }

    public void setLast_timestamps(String last_timestamps) {
        this.last_timestamps = last_timestamps;
    }
}
