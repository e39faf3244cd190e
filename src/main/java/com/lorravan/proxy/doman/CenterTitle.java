package com.lorravan.proxy.doman;

/**
 * The text in the middle of a pie report.
 */
public class CenterTitle {

    public String text;
    public String color;
    public int fontSize;
}
