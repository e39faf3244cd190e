/*
 * Callback receiving a grid index together with a schedule index.
 */
package com.lorravan.proxy.interfaces;

public interface CallBackSchedulePosition {
    void getPosition(int grid_index, int schedule_index);
}
