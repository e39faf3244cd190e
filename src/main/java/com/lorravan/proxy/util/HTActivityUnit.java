package com.lorravan.proxy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens an Activity with the entries of a map as its extras: String, Boolean, Integer, Long,
 * Double, Float, Bundle, Parcelable and Serializable values keep their type (read them with
 * getStringExtra, getBooleanExtra, ...); any other value goes in as its toString(). A null map
 * or a null value adds nothing.
 */
public class HTActivityUnit {

    /**
     * The Intent for activityClass with the map's extras; without a class (an entry that opens no
     * screen) it names no component.
     */
    public static Intent getSwitchActivity(Context context, Class<?> activityClass, Map<String, Object> params) {
        Intent intent = activityClass == null ? new Intent() : new Intent(context, activityClass);
        putExtras(intent, params);
        return intent;
    }

    public static void switchTo(Activity activity, Class<?> activityClass, Map<String, Object> params) {
        activity.startActivity(getSwitchActivity(activity, activityClass, params));
    }

    public static void switchTo(Activity activity, Class<?> activityClass, Map<String, Object> params, int requestCode) {
        activity.startActivityForResult(getSwitchActivity(activity, activityClass, params), requestCode);
    }

    public static void putExtras(Intent intent, Map<String, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                intent.putExtra(key, value.toString());
            }
        }
    }
}
