package com.lorravan.proxy.doman;

/**
 * The title block of a pie report.
 */
public class Titles {

    public String text;
    public String subtext;
    public boolean show;
}
