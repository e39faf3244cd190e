package com.lorravan.MyView.barline.bean;

/**
 * Style for one bar series; isShowNumTop toggles the number above each bar.
 */
public class BarStyle {
    /**
     * type : bar
     * id : 0
     * name : 柱子
     * color : #66FF99
     * isShowNumTop: true
     */

    public String type;
    public int id;
    public String name;
    public String color;
    public boolean isShowNumTop;
}
