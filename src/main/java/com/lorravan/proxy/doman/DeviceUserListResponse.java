/*
 * Serializable response with a code, two text fields and a DeviceUserListResult, null unless
 * assigned.
 */
package com.lorravan.proxy.doman;

import java.io.Serializable;

public class DeviceUserListResponse implements Serializable{

    /**
     * 状态吗
     */
    public int code;

    /**
     * 信息
     */
    public String debugMsg;

    /**
     * 信息
     */
    public String message;

    public DeviceUserListResult result;

}
