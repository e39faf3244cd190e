/*
 * Request naming user, app, corporations and a schId; appId is a primitive long defaulting to 0.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleDetailRequest implements Serializable {
    public String userId;
    public long appId;
    public String corpId;
    public String groupCorpId;
    public Long schId;
}
