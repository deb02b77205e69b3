/*
 * Wraps a single private preferences file named eltator_sdk. put stores Booleans as booleans and
 * everything else as its String.valueOf text. get picks the reader from the default's type, so a
 * caller must pass the same kind of default that was stored.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in one SharedPreferences file. get returns the default's type.
 */
public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("eltator_sdk", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Only Boolean is kept native; an Integer 5 is saved as the string "5", and a null value
        // as "null".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background, so the value is readable at once but not yet on disk
        // when put returns.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences(context).getBoolean(key, (Boolean) defaultValue);
        }
        // A null default becomes the string "null"; reading a key stored as a boolean through this
        // String path throws ClassCastException.
        return preferences(context).getString(key, String.valueOf(defaultValue));
    }
}
