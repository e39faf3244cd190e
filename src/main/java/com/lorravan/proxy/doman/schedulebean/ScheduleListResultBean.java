/*
 * Response envelope: code, debug and user messages, and a ScheduleListBean result.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleListResultBean implements Serializable {
    public int code;
    public String debugMsg;
    public String message;
    public ScheduleListBean result;
}
