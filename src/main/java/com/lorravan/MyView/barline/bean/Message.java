/*
 * Status part of a response: a numeric code, status text and an element name.
 */
package com.lorravan.MyView.barline.bean;

public class Message {
    /**
     * StatusCode : 0
     * StatusMessage : success
     * ElementName : 0
     */

    public int StatusCode;
    public String StatusMessage;
    public String ElementName;
}
