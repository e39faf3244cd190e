package com.lorravan.MyView.barline.bean;

/**
 * align takes center, left or right; fontSize is a plain int.
 */
public class Legend {
    /**
     * show : true
     * fontSize : 13
     * align : center（center、left、right）
     */

    public boolean show;
    public int fontSize;
    public String align;
}
