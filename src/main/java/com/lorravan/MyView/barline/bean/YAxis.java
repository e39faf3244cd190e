/*
 * Display settings for the y axis: label text style and axis line style.
 */
package com.lorravan.MyView.barline.bean;

public class YAxis {
    /**
     * axisText : {"show":true,"color":"#FF0000","fontSize":13}
     * axisLine : {"show":true,"color":"#404040","width":2}
     */

    public AxisText axisText;
    public AxisLine axisLine;
}
