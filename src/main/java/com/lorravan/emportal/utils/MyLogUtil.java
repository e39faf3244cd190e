/*
 * Wraps android.util.Log so that each call writes only when LOGGABLE is true. Every level has one
 * overload that takes a tag and one that uses DEFAULT_TAG, and e also accepts a Throwable.
 */
package com.lorravan.emportal.utils;

import android.util.Log;

import com.lorravan.emportal.common.CommonSettings;

public final class MyLogUtil {


    /**
     * Tag used by the one-argument overloads.
     */
    static final String DEFAULT_TAG = "lorravan";

    /**
     * Set once from CommonSettings.DEBUG; when it is false, every method here returns without
     * logging.
     */
    public static final boolean LOGGABLE = CommonSettings.DEBUG;

    public static void d(String tag, String str) {
        if (LOGGABLE) {
            Log.d(tag, str);
        }
    }

    public static void d( String str) {
        if (LOGGABLE) {
            Log.d(DEFAULT_TAG, str);
        }
    }

    public static void w(String tag, String str) {
        if (LOGGABLE) {
            Log.w(tag, str);
        }
    }

    public static void w( String str) {
        if (LOGGABLE) {
            Log.w(DEFAULT_TAG, str);
        }
    }

    /**
     * Passing the Throwable lets Log append its stack trace to the message.
     */
    public static void e(String tag, String str, Throwable t) {
        if (LOGGABLE) {
            Log.e(tag, str, t);
        }
    }

    public static void e(String tag, String str) {
        if (LOGGABLE) {
            Log.e(tag, str);
        }
    }

    public static void e( String str) {
        if (LOGGABLE) {
            Log.e(DEFAULT_TAG, str);
        }
    }

    public static void i(String tag, String str) {
        if (LOGGABLE) {
            Log.i(tag, str);
        }
    }

    public static void i( String str) {
        if (LOGGABLE) {
            Log.i(DEFAULT_TAG, str);
        }
    }

    public static void v(String tag, String str) {
        if (LOGGABLE) {
            Log.v(tag, str);
        }
    }

    public static void v(String str) {
        if (LOGGABLE) {
            Log.v(DEFAULT_TAG, str);
        }
    }

}
