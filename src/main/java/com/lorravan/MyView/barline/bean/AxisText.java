package com.lorravan.MyView.barline.bean;

/**
 * Axis label style; fontSize is a plain int, as in the sample 13.
 */
public class AxisText {
    /**
     * show : true
     * color : #FF0000
     * fontSize : 13
     */

    public boolean show;
    public String color;
    public int fontSize;
}
