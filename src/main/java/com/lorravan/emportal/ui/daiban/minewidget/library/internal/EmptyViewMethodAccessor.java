package com.lorravan.emportal.ui.daiban.minewidget.library.internal;

import android.view.View;

/**
 * @description This class allows the AdapterView to dispatch a call to setEmptyView() to the actual view that's being wrapped.
 * 
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the Views setEmptyView() method
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView);

    /**
     * Calls the Views setEmptyViewInternal() method
     *
     * @param emptyView
     */
    public void setEmptyViewInternal(View emptyView);
}
