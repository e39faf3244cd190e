/*
 * Result payload that pairs an int state and its message with the file's metadata in
 * RequestSuccessFileInfo.
 */
package com.lanlarix.updownloadmanagement.uploadbean;


public class RequestSuccessReslut {
    public int state;
    public String stateMsg;
    public RequestSuccessFileInfo fsFileInfo;
}
