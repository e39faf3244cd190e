/*
 * One frequently used place: its cp title, description and coordinates, linked schedule and cp
 * ids, plus audit, logging and paging fields. Coordinates are kept as strings, so callers must
 * parse them before any numeric use.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleOftenItemBean implements Serializable {

    public String cpDesc;
    public String cpLatitude;
    public String cpLongitude;
    public String cpTitle;
    public String cpId;
    public String schId;
    public String beLogList;
    public String createBy;
    public String createTime;
    public String exLogList;
    public String logBehavior;
    public String logException;
    public String logFunction;
    public String pageNum;
    public String pageSize;
    public String updateBy;
    public String updateTime;
    public String userId;
    public String corpId;
    public String groupCorpId;
    public String orderBy;
    /**
     * Primitive int, so it reads 0 when unset.
     */
    public int statusFlag;
    public ArrayList<Object> page;
}
