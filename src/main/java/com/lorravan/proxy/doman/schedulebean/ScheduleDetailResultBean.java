/*
 * Response envelope: numeric code, debug and user messages, and a ScheduleDetailBean result.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleDetailResultBean implements Serializable {

    public int code;
    public String debugMsg;
    public String message;
    public ScheduleDetailBean result;
}
