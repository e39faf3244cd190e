/*
 * Holder with public fields and no logic: a numeric code, message text, a result kept as a plain
 * string, and debug text.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class GetUploadBatchResultBean {
    public int code;
    public String message;
    public String result;
    public String debugMsg;
}
