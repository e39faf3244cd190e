/*
 * Carries one schedule entry, the type of ScheduleDetailResultBean's result: identifiers, title,
 * times, reminders, priority, participants and a nested SchedulePlaceBean place. Nearly every
 * value, times and flags included, is held as a String; only schStatus and statusFlag are ints,
 * which read as 0 when not set.
 */
package schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleDetailBean implements Serializable {

    public String schId;

    public String remark;

    public String appId;
    public String groupCorpId;
    public String corpId;
    public String userId;

    /**
     * Nested bean; besides place text and coordinates it repeats corp, user and paging fields.
     */
    public SchedulePlaceBean schPlace;//事件对应的地点

    public String endTime;

    public String dataId;
    //日程重复标识位
    public String repeatFlag;
    //交通信息标识
    public String trafficInfo;
    //一级提醒时间
    public String firstRemind;
    //二级提醒时间
    public String secondtRemind;
    //重复提醒时间
    public String remindInterval;

    public String createBy;
    //日程结束时间
    public String schEndTime;
    //地址
    public String cpId;
    //时间对应的标题
    public String schTitle;

    public String buttonInfo;
    //紧急程度
    public String priority;
    //事件开始时间
    public String schBeginTime;
    //参与人
    public String participation;

    public String beLogList;

    public String classfy;

    /**
     * Primitive int, so a missing status reads as 0 rather than null.
     */
    public int schStatus;

    public String updateTime;

    public String formId;

    public String schContentId;

    public String updateBy;

    public String startTime;

    public String createTime;

    public String accompany;

    public String efd1;
    public String efd2;
    public String efd3;

    public String efn1;
    public String efn2;
    public String efn3;

    public String efi1;
    public String efi2;
    public String efi3;
    public String efi4;
    public String efi5;

    public String efs1;
    public String efs2;
    public String efs3;
    public String efs4;
    public String efs5;

    public String logException;

    public String pageSize;

    public String logFunction;

    /**
     * Elements are untyped Objects, so readers must cast each one.
     */
    public ArrayList<Object> page;

    public String orderBy;

    public String exLogList;

    public String pageNum;

    public String logBehavior;

    public int statusFlag;

    public String spanDayFlag;
}
