/*
 * Debug logging helpers that forward to android.util.Log only while CP_LOG_DEBUG is true; calls
 * without a tag use "CP_LOG".
 */
package com.reactnativecommunity.webview;

import android.util.Log;

public class LocalLogUtil {

    private static final String LOG_TAG = "CP_LOG";
    /**
     * Set to true here and never changed in the shown code, so every call writes to the log.
     */
    private static Boolean CP_LOG_DEBUG =true;

    public static void d(String msg) {
        if(CP_LOG_DEBUG){
            Log.d(LOG_TAG,msg);
        }
    }
    public static void d(String tag, String msg) {
        if(CP_LOG_DEBUG){
            Log.d(tag,msg);
        }
    }

    public static void e(String msg) {
        if(CP_LOG_DEBUG){
            Log.e(LOG_TAG,msg);
        }
    }

    public static void e(String tag, String msg) {
        if(CP_LOG_DEBUG){
            Log.e(tag,msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if(CP_LOG_DEBUG){
            Log.e(LOG_TAG,msg,tr);
        }
    }



    public static void i(String msg) {
        if (CP_LOG_DEBUG) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (CP_LOG_DEBUG) {
            Log.i(tag, msg);
        }
    }

}
