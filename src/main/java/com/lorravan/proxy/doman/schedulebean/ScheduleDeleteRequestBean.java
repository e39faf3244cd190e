/*
 * Carries the user, corp, group corp, app and schedule ids that identify a schedule to delete.
 */
package com.lorravan.proxy.doman.schedulebean;

import java.io.Serializable;

public class ScheduleDeleteRequestBean implements Serializable {

    /**
     * userId : 1
     * corpId : 1
     * groupCorpId : GroupCorpId
     * appId : appId
     * schId : 1
     */

    public String userId;
    public String corpId;
    public String groupCorpId;
    /**
     * The boxed Long ids stay null when unset, rather than 0.
     */
    public Long appId;
    public Long schId;

}
