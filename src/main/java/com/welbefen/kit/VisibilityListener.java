/*
 * Callback that GroupListPopup.showAt invokes with true after showing.
 */
package com.welbefen.kit;

public interface VisibilityListener {
	void onVisibilityChanged(boolean isvisible);
}
