/*
 * Query for a page of schedules, filtered by title, advice status and a start/end time range.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleListRequest implements Serializable {
    public String schTitle;
    public String schAdviceStatus;
    public String startTime;
    public String endTime;
    /**
     * pageSize and pageNum are ints defaulting to 0, while appId is a Long that may be null.
     */
    public int pageSize;
    public String userId;
    public String corpId;
    public String groupCorpId;
    public int pageNum;
    public Long appId;
}
