// Stands in for Apache Cordova's org.apache.cordova.LOG (the Cordova API the project calls; no
// registry serves the modified Cordova it was built on): Cordova's log helper over android.util.Log,
// with one level threshold.
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    /** Messages below this level are dropped. */
    public static int LOGLEVEL = Log.ERROR;

    public static void setLogLevel(int logLevel) {
        LOGLEVEL = logLevel;
    }

    /** Takes a level name as a config.xml "loglevel" preference gives it. */
    public static void setLogLevel(String logLevel) {
        if ("VERBOSE".equals(logLevel)) LOGLEVEL = VERBOSE;
        else if ("DEBUG".equals(logLevel)) LOGLEVEL = DEBUG;
        else if ("INFO".equals(logLevel)) LOGLEVEL = INFO;
        else if ("WARN".equals(logLevel)) LOGLEVEL = WARN;
        else if ("ERROR".equals(logLevel)) LOGLEVEL = ERROR;
    }

    public static boolean isLoggable(int logLevel) {
        return logLevel >= LOGLEVEL;
    }

    public static void d(String tag, String s) {
        if (DEBUG >= LOGLEVEL) Log.d(tag, s);
    }

    public static void i(String tag, String s) {
        if (INFO >= LOGLEVEL) Log.i(tag, s);
    }

    public static void w(String tag, String s) {
        if (WARN >= LOGLEVEL) Log.w(tag, s);
    }

    public static void e(String tag, String s) {
        if (ERROR >= LOGLEVEL) Log.e(tag, s);
    }

    public static void e(String tag, String s, Throwable e) {
        if (ERROR >= LOGLEVEL) Log.e(tag, s, e);
    }
}
