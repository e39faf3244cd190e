package com.lorravan.MyView.barline.bean;

/**
 * borderStyle is dash or solid; xshow and yshow switch grid lines per axis.
 */
public class Grid {
    /**
     * xshow : true
     * yshow : true
     * borderWidth : 1
     * borderColor : #404040
     * borderStyle : dash（dash或solid）
     */
    public boolean xshow;
    public boolean yshow;
    public int borderWidth;
    public String borderColor;
    public String borderStyle;
}
