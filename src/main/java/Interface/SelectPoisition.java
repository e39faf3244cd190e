package Interface;

import com.lorravan.proxy.doman.schedulebean.ScheduleCpId;

/**
 * Hand-over of the place picked in activity.SchedulePoiSearchActivity: the screen that opens the
 * picker sets mSelectPoisitionInterface first, the picker calls it with the chosen place.
 */
public class SelectPoisition {

    private static SelectPoisition instance;

    public SelectPoisitionInterface mSelectPoisitionInterface;

    public static synchronized SelectPoisition getInstances() {
        if (instance == null) {
            instance = new SelectPoisition();
        }
        return instance;
    }

    public interface SelectPoisitionInterface {
        void OnLocationChange(ScheduleCpId scheduleCpId);
    }
}
