/*
 * Hook with one no-argument start call; the nested default implementation does nothing when
 * called.
 */
package lorravan.com.componentlibrary.listener;

public interface ISelectPoisitionListener {
    void startSchedulePoiSearchContext();

    class DefaultISelectPoisitionListener implements ISelectPoisitionListener {

        @Override
        public void startSchedulePoiSearchContext() {

        }
    }
}
