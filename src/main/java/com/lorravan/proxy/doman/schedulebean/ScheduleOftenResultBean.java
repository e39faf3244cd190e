/*
 * Response envelope: code, debug and user messages, and a ScheduleOftenBean result.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleOftenResultBean implements Serializable {

    public int code;
    public String debugMsg;
    public String message;
    public ScheduleOftenBean result;
}
