/*
 * Response envelope with code, message, debug text and a ScheduleOftenBean result.
 */
package schedulebean;

import java.io.Serializable;

public class ScheduleOftenResultBean  implements Serializable {

    public int code;
    public String message;
    public ScheduleOftenBean result;
    public String debugMsg;

}
