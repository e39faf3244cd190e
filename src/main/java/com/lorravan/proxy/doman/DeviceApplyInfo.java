package com.lorravan.proxy.doman;

/**
 * Reply of dcdevicebindapply/saveandit: result is the id of the binding request.
 */
public class DeviceApplyInfo {

    public int code;
    public String message;
    public String debugMsg;
    public String result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
