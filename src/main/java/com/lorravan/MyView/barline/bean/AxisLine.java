package com.lorravan.MyView.barline.bean;

/**
 * show toggles the axis line; color is a colour string such as #404040.
 */
public class AxisLine {
    /**
     * show : true
     * color : #404040
     * width : 2
     */

    public boolean show;
    public String color;
    public int width;
}
