/*
 * Display settings for the x axis: label text style and axis line style.
 */
package com.lorravan.MyView.barline.bean;

public class XAxis {
    /**
     * axisText : {"show":true,"color":"#FF0000","fontSize":13}
     * axisLine : {"show":true,"color":"#404040","width":2}
     */

    public AxisText axisText;
    public AxisLine axisLine;
}
