package com.lorravan.emportal.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own small settings (e.g. the reply tokens of cached requests).
 */
public class AppPreferenceHelper {

    private static final String PREFERENCE_NAME = "app_preference";
    private static AppPreferenceHelper mInstance;
    private final SharedPreferences mPreferences;

    private AppPreferenceHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppPreferenceHelper(context);
        }
        return mInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
