/*
 * Looks up string resources by name at runtime in the app's own package. getIdentifier returns 0
 * for an unknown name, and each method turns that into null, false or the caller's default.
 */
package com.welbefen.kit;

import android.content.Context;

public class ResourceStrings {

	public static String getStringResource(Context context, String key) {
		int resId = context.getResources().getIdentifier(key, "string",
				context.getPackageName());
		if (resId > 0) {
			return context.getResources().getString(resId);
		} else {
			return null;
		}
	}

	public static boolean getBooleanResource(Context context, String key) {
		int resId = context.getResources().getIdentifier(key, "string",
				context.getPackageName());
		if (resId > 0) {
			// Only text equal to "true", ignoring case, yields true; any other value gives false.
			return Boolean.parseBoolean(context.getResources()
					.getString(resId));
		}
		return false;
	}

	public static boolean getBooleanResourceOr(Context context, String key,
			boolean defaultValue) {
		int resId = context.getResources().getIdentifier(key, "string",
				context.getPackageName());
		if (resId > 0) {
			return Boolean.parseBoolean(context.getResources()
					.getString(resId));
		}
		return defaultValue;
	}
}
