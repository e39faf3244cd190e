package com.lorravan.datepicker.wheelview;

/**
 * Click callback, separate from OnWheelChangedListener, which reports current-item changes.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
