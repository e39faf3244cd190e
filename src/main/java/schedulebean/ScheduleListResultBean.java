/*
 * Response envelope whose result holds a ScheduleListBean list wrapper.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleListResultBean implements Serializable {

    public int code;
    public String message;
    public ScheduleListBean result;
    public String debugMsg;

}
