package com.lorravan.MyView.barline.bean;

/**
 * Style for one line series; pointTextSize and pointTextColor style the point labels, isPointClick
 * enables point taps.
 */
public class LineStyle {
    /**
     * type : line
     * id : 2
     * name : 折线
     * color : #FF0000
     * pointTextSize : 23
     * pointTextColor:#00FF00
     * isPointClick : true
     */

    public String type;
    public int id;
    public String name;
    public String color;
    public int pointTextSize;
    public String pointTextColor;
    public boolean isPointClick;
}
