/*
 * One place entry of ScheduleOftenBean's list, with cpId, title, description and coordinates as
 * strings plus corp, user, schedule, audit and paging fields.
 */
package schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Same fields as SchedulePlaceBean yet no shared type, so converting means copying field by field.
 */
public class ScheduleOftenItemBean  implements Serializable {

    public String corpId;
    public String groupCorpId;
    public String cpId;
    public String cpTitle;
    public String cpLatitude;
    public String cpLongitude;
    public String cpDesc;
    public String logBehavior;
    public String pageNum;
    public String logException;
    public String orderBy;
    public String exLogList;
    public String logFunction;
    public String pageSize;
    public String createTime;
    public ArrayList<Object> page;
    public int statusFlag;
    public String updateTime;
    public String schId;
    public String updateBy;
    public String userId;
    public String createBy;
    public String beLogList;
}
