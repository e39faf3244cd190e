/*
 * Holds a Titles, a PicDataMessage and a CenterTitle. Both title getters create and store a
 * default object on first read, so they never return null.
 */
package com.lorravan.proxy.doman;

public class PicDataResult {
    public Titles title;
    /**
     * No lazy default here: getPieData and direct field reads return null until set, as do direct
     * reads of the other two fields.
     */
    public PicDataMessage pieData;
    public CenterTitle center_title;

    public PicDataResult() {
    }

    public Titles getTitle() {
        if (title == null) {
            title = new Titles();
        }
        return title;
    }

    public void setTitle(Titles title) {
        this.title = title;
    }

    public CenterTitle getCenter_title() {
        if (center_title == null) {
            center_title = new CenterTitle();
        }
        return center_title;
    }

    public void setCenter_title(CenterTitle center_title) {
        this.center_title = center_title;
    }

    public PicDataMessage getPieData() {
        return pieData;
    }

    public void setPieData(PicDataMessage pieData) {
        this.pieData = pieData;
    }
}
