/*
 * Response envelope like RequestSuccessResultBean, but its result holds the file metadata
 * directly, with no state wrapper.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class SmallFileUploadResultBean {
    public int code;
    public String message;
    public String debugMsg;
    public RequestSuccessFileInfo result;
}
