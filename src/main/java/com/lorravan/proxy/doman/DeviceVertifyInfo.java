package com.lorravan.proxy.doman;

/**
 * Reply of dcsafeconfig/userAuthentication and dcuserdevicebind/updatebindstatus.
 */
public class DeviceVertifyInfo {

    public int code;
    public String message;
    public String debugMsg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
