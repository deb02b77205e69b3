/*
 * Writes error and info messages to Logcat under one fixed tag shared by the SDK.
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String LOG_TAG = "ELTATOR_SDK";

    public static void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    public static void i(String msg) {
        Log.i(LOG_TAG, msg);
    }
}
