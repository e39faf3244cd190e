/*
 * A schedule's place, nested in ScheduleDetailBean as schPlace. It declares the same fields as
 * ScheduleOftenItemBean, including string coordinates, cp and schedule ids, audit and paging
 * fields.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class SchedulePlaceBean implements Serializable {

    public String beLogList;
    public String cpDesc;
    public String cpId;
    public String cpLatitude;
    public String cpLongitude;
    public String cpTitle;
    public String createBy;
    public String createTime;
    public String exLogList;
    public String logBehavior;
    public String logException;
    public String logFunction;
    public String pageNum;
    public String pageSize;
    public String schId;
    public String updateBy;
    public String updateTime;
    public String userId;
    public String corpId;
    public String groupCorpId;
    public String orderBy;
    /**
     * Primitive int, so it reads 0 when never assigned.
     */
    public int statusFlag;
    public ArrayList<Object> page;
}
