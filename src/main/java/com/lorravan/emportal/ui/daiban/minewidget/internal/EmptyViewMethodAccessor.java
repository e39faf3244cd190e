package com.lorravan.emportal.ui.daiban.minewidget.internal;

import android.view.View;

/**
 * This class allows the AdapterView to dispatch a call to setEmptyView() to the actual view that's being wrapped.
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the Views setEmptyView() method
	 * 
	 * @param emptyView - Empty View to Set
	 */
	void setEmptyView(View emptyView);
	
	/**
	 * Calls the Views setEmptyViewInternal() method
	 * 
	 * @param emptyView - Empty View to Set
	 */
	void setEmptyViewInternal(View emptyView);
}
