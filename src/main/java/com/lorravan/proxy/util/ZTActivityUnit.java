package com.lorravan.proxy.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Keeps the web container page (H5UniversalActivity) that is on screen, so that the script
 * bridge (HTMICordovaSuport) can close it or start pages from it, and opens pages with the
 * entries of a map as extras (as HTActivityUnit does).
 */
public class ZTActivityUnit {

    private static WeakReference<Activity> current;

    public static void switchTo(Activity activity, Class<?> activityClass, Map<String, Object> params) {
        HTActivityUnit.switchTo(activity, activityClass, params);
    }

    /** Called by the container page when it opens. */
    public static void setActivity(Activity activity) {
        current = activity == null ? null : new WeakReference<>(activity);
    }

    /** The container page on screen, null when none is open. */
    public static Activity getActivity() {
        return current == null ? null : current.get();
    }

    /** Closes the container page on screen, if any. */
    public static void finsh() {
        Activity activity = getActivity();
        current = null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
