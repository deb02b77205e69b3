/*
 * Looks up resource IDs by name at runtime and reads string preferences with an empty default.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

public class TwUtils {

    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in the app
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringKeyForValue(Context context, String key) {
        // The empty-string default makes SPUtils use getString, so a missing key yields "".
        return (String) SPUtils.get(context, key, "");
    }
}
