/*
 * Callback interface that receives a target View to bind.
 */
package com.welbefen.kit;

import android.view.View;

public interface ViewBinder {
	void onBindView(View target);
}
