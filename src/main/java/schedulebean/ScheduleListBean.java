/*
 * Wraps the list of ScheduleListItemBean entries carried as a list result.
 */
package schedulebean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleListBean implements Serializable {

    public ArrayList<ScheduleListItemBean> list;
}
