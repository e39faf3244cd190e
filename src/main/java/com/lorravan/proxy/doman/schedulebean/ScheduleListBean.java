/*
 * Wraps the ScheduleListItemBean list returned for a schedule list query.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleListBean implements Serializable {
    public ArrayList<ScheduleListItemBean> list;
}
