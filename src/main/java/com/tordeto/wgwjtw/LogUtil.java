/*
 * Wraps android.util.Log so that nothing is written unless AppConfig.LOG_DEBUG is true at the time
 * of the call. Each level comes in a form that takes a tag and a form that uses the fixed tag
 * "LOG_TAG".
 */
package com.tordeto.wgwjtw;

import android.util.Log;

public class LogUtil {
    private static final String LOG_TAG = "LOG_TAG";

    public static void d(String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.d(LOG_TAG, msg);
    }

    public static void d(String s, String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.d(s, msg);
    }

    public static void e(String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.e(LOG_TAG, msg);
    }

    public static void e(String s, String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.e(s, msg);
    }

    /**
     * Same switch and tag as the other methods, but the throwable's stack trace goes to the log as
     * well.
     */
    public static void e(String msg, Throwable tr) {
        if (AppConfig.LOG_DEBUG)
            Log.e(LOG_TAG, msg, tr);
    }

    public static void i(String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.i(LOG_TAG, msg);
    }

    public static void i(String s, String msg) {
        if (AppConfig.LOG_DEBUG)
            Log.i(s, msg);
    }
}
