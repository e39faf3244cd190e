package com.lorravan.commonx.util;

import android.util.Log;

import com.lorravan.emportal.common.CommonSettings;

/**
 * Log output of the portal code; debug and verbose lines only while CommonSettings.DEBUG is on.
 */
public class LogUtil {

    private static final String TAG = "emportal";

    public static void d(String tag, String msg) {
        if (CommonSettings.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (CommonSettings.DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
