package com.lorravan.unit;

import android.app.Activity;
import android.content.Context;

import com.lorravan.proxy.util.HTActivityUnit;

import java.util.Map;

/**
 * Opens a screen with the entries of a map as its extras (see HTActivityUnit.putExtras).
 */
public class ActivityUnit {

    public static void switchTo(Context context, Class<?> activityClass, Map<String, Object> params) {
        context.startActivity(HTActivityUnit.getSwitchActivity(context, activityClass, params));
    }

    public static void switchTo(Activity activity, Class<?> activityClass, int requestCode, Map<String, Object> params) {
        activity.startActivityForResult(HTActivityUnit.getSwitchActivity(activity, activityClass, params), requestCode);
    }
}
