/*
 * Response envelope whose result field nests a RequestSuccessReslut, adding state and file
 * metadata to the code, message and debug text.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class RequestSuccessResultBean {
    public int code;
    public String message;
    public String debugMsg;
    public RequestSuccessReslut result;
}
