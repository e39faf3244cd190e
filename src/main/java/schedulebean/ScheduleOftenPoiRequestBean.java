/*
 * Paged request naming user, app and corporations; every field, pageNum and pageSize included, is
 * a String.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleOftenPoiRequestBean  implements Serializable {

    public String userId;
    public String appId;
    public String corpId;
    public String groupCorpId;
    public String pageNum;
    public String pageSize;
}
