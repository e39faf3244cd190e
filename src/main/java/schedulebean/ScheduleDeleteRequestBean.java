/*
 * Request fields naming the app, corporation, group corporation and user, plus a schId for the
 * schedule.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleDeleteRequestBean implements Serializable {
    public Long appId;
    public String corpId;
    public String groupCorpId;
    public String userId;
    public Long schId;
}
