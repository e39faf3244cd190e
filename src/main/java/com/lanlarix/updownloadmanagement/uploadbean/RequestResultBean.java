/*
 * Holder with public fields for a numeric code, a message and debug text, and no result payload.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class RequestResultBean {
    public int code;
    public String message;
    public String debugMsg;
}
