/*
 * Plain holder pairing a name with a colour given as a string.
 */
package com.lorravan.MyView.barline.bean;

public class NameColor {
    public String name;
    public String color;
}
