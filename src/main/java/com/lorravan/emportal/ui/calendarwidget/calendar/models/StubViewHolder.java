package com.lorravan.emportal.ui.calendarwidget.calendar.models;

/**
 * Stub ViewHolder that does nothing when animated or finished.
 */
public class StubViewHolder extends AbstractViewHolder {
    public StubViewHolder() {
    }

    /**
     * Does nothing, so animation progress and finish direction have no effect.
     */
    @Override
    protected void onAnimate(float f) {
    }

    @Override
    public void onFinish(boolean up) {
    }
}
