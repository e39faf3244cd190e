/*
 * Wraps a list of ScheduleOftenItemBean entries, returned in ScheduleOftenResultBean.
 */
package schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleOftenBean  implements Serializable {

    public ArrayList<ScheduleOftenItemBean> list;

}
