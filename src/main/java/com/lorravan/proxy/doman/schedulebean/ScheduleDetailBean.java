/*
 * Flat holder for one schedule's full record: titles, begin and end times, reminders, priority,
 * status, repeat and span-day flags, place, audit fields, paging fields and generic
 * efs/efi/efd/efn slots, all public and mostly strings. Nothing here parses or checks values, so
 * times, ids and flags keep whatever string form they were given, and unset strings stay null.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleDetailBean implements Serializable {

    public String beLogList;
    public String buttonInfo;
    public String classfy;
    public String exLogList;
    public String participation;
    public String priority;
    public String remindInterval;
    /**
     * The place is a nested SchedulePlaceBean object, not flattened into cp fields; it is null
     * until assigned.
     */
    public SchedulePlaceBean schPlace;
    public String spanDayFlag;
    public String corpId;
    public String updateTime;
    public String appId;
    public String schId;
    /**
     * schStatus and statusFlag are primitive ints, so they read 0 when never assigned, never null.
     */
    public int schStatus;
    public String remark;

    public int statusFlag;

    public String secondtRemind;
    public String firstRemind;
    public String createTime;
    public String updateBy;
    public String groupCorpId;
    public String schContentId;
    public String logFunction;
    public String schEndTime;

    public String repeatFlag;
    public String logBehavior;
    public String logException;
    public String userId;

    public String formId;
    public String efs3;
    public String accompany;
    public String efi1;

    public String efd1;
    public String efd2;
    public String efd3;
    public String efi2;
    public String efi3;
    public String efi4;
    public String efi5;

    public String efn1;
    public String efn2;
    public String efn3;

    public String efs1;
    public String efs2;
    public String efs4;
    public String efs5;

    public String startTime;
    public String endTime;

    public String pageSize;
    public String pageNum;
    public String dataId;

    public String cpId;

    public String trafficInfo;
    /**
     * An untyped list, so its elements must be cast by whoever reads them.
     */
    public ArrayList<Object> page;
    public String orderBy;

    public String schTitle;

    public String schBeginTime;

    public String createBy;

}
