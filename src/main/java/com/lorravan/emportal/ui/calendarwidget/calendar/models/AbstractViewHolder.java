package com.lorravan.emportal.ui.calendarwidget.calendar.models;

/**
 * Part of the calendar that follows the expand/collapse animation: onAnimate gets the progress
 * (0..1), onFinish the direction it ended in.
 */
public abstract class AbstractViewHolder {

    protected abstract void onAnimate(float progress);

    public abstract void onFinish(boolean up);
}
