/*
 * Callback receiving a wheel view with its old and new integer values.
 */
package lorravan.com.componentlibrary.datepicker.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
