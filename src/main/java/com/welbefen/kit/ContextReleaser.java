package com.welbefen.kit;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Called when a kit screen is destroyed: the input method manager of the process keeps the last
 * focused views, and with them their finished activities; those references are dropped.
 */
public class ContextReleaser {

	private static final String[] VIEW_FIELDS = { "mCurRootView", "mServedView", "mNextServedView" };

	public static void release(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		for (String name : VIEW_FIELDS) {
			try {
				Field field = InputMethodManager.class.getDeclaredField(name);
				field.setAccessible(true);
				Object value = field.get(imm);
				if (value instanceof View) {
					Context viewContext = ((View) value).getContext();
					if (viewContext instanceof Activity && (((Activity) viewContext).isFinishing()
							|| ((Activity) viewContext).isDestroyed())) {
						field.set(imm, null);
					}
				}
			} catch (Throwable e) {
				// The field is not there on this system version: nothing to release.
			}
		}
	}
}
