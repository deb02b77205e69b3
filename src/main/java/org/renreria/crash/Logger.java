/*
 * Logs warnings and info under the crash SDK's fixed tag.
 */
package org.renreria.crash;

import android.util.Log;

public class Logger {

    public static final String TAG = "ZDCrash";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
