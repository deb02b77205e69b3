/*
 * Reads the device's ANDROID_ID and the app's label; String.valueOf turns the label's CharSequence
 * into a String.
 */
package org.renreria.crash.util;

import android.content.Context;
import android.provider.Settings;

public class CommonUtils {

    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
