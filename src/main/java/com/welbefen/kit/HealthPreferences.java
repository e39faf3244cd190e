package com.welbefen.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the health (step counter) part, shared by the app and the sensor service's
 * process: the day's step record per user ("health_sp_today_step" + id, see StepRecordUtils) and
 * whether the health app is installed ("health_install" + id).
 */
public class HealthPreferences {

	private static final String NAME = "MX_HEALTH_PREFERENCE";

	private final SharedPreferences preferences;

	public HealthPreferences(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, Boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
