package schedulebean;

import java.io.Serializable;

/**
 * One entry of a schedule list: the same public String fields as ScheduleDetailBean carries for
 * the entry's id, title, times and state.
 */
public class ScheduleListItemBean implements Serializable {
    public String schId;
    public String schContentId;
    public String schTitle;
    public String startTime;
    public String endTime;
    public String spanDayFlag;
    public String priority;
    public int schStatus;
}
