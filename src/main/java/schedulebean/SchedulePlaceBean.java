/*
 * Place attached to a ScheduleDetailBean as schPlace: cpId, title, description and latitude and
 * longitude as strings, plus corp, user, schedule, audit and paging fields.
 */
package schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shares every field with ScheduleOftenItemBean, but the types are unrelated, so values must be
 * copied.
 */
public class SchedulePlaceBean  implements Serializable {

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
    /**
     * Primitive int, so an absent flag reads as 0.
     */
    public int statusFlag;
    public String updateTime;
    public String schId;
    public String updateBy;
    public String userId;
    public String createBy;
    public String beLogList;
}
