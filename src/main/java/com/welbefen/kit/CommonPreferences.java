/*
 * Wraps one SharedPreferences file opened in multi-process mode. The constructor fetches the file
 * and a single editor, and every putString reuses that editor and commits at once.
 */
package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPreferences {
	public SharedPreferences commonPreferences;
	public SharedPreferences.Editor commonEditor;

	public CommonPreferences(Context context) {
		commonPreferences = context.getSharedPreferences("MX_SHARE_PREFERENCE_COMMON", Context.MODE_MULTI_PROCESS);
		commonEditor = commonPreferences.edit();
	}

	public void putString(String key, String value) {
		commonEditor.putString(key, value).commit();
	}

	public String getString(String key) {
		// A missing key yields the literal "NO_UNIQUE_IDENTIFIER" rather than null, so callers
		// test for that text.
		return commonPreferences.getString(key, "NO_UNIQUE_IDENTIFIER");
	}

	public String getString(String key, String defValue) {
		return commonPreferences.getString(key, defValue);
	}

}
