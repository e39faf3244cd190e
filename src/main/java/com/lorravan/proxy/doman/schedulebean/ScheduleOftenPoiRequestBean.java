/*
 * Request for a page of a user's frequently used places within a corp and group corp.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleOftenPoiRequestBean implements Serializable {

    /**
     * groupCorpId : 1
     * userId : 1
     * corpId : 1
     * appId : 1
     * pageNum : 1
     * pageSize : 20
     */

    public String groupCorpId;
    public String userId;
    public String corpId;
    public String appId;
    /**
     * Paging values are strings here, unlike the int paging fields of ScheduleListRequest.
     */
    public String pageNum;
    public String pageSize;

}
