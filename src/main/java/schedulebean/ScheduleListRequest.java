/*
 * Query for one user's schedules between startTime and endTime, paged by pageNum and pageSize.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleListRequest implements Serializable {

    public Long appId;
    public String corpId;
    public String groupCorpId;
    public String userId;
    public String startTime;
    public String endTime;
    /**
     * Primitive ints, so unset paging values read as 0.
     */
    public int pageNum;
    public int pageSize;


    /**
     * 并不是所有接口都需要这个字段
     * schTitle 可能为null
     */
    public String schAdviceStatus;
    public String schTitle;
}
