/*
 * Response envelope: a status code, message, debug text and one ScheduleDetailBean as result.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleDetailResultBean implements Serializable {

    public int code;
    public String message;
    public ScheduleDetailBean result;
    public String debugMsg;
}
