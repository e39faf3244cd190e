package com.lorravan.MyView.barline.bean;

/**
 * textAlign takes left, center or right.
 */
public class Title {
    /**
     * show : true
     * color : #00FF00
     * fontSize : 17
     * textAlign : left（left、center、right）
     */

    public boolean show;
    public String color;
    public int fontSize;
    public String textAlign;
}
