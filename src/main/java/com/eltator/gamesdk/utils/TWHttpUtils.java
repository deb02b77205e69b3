/*
 * Reads the app's manifest meta-data bundle. It returns an empty Bundle instead of null when none
 * is declared or the package lookup fails, so callers can read keys without null checks.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class TWHttpUtils {

    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static boolean getBooleanFromMetaData(Context context, String name) {
        // Bundle.getBoolean yields false for a missing key or a value of another type.
        return getMetaData(context).getBoolean(name);
    }
}
