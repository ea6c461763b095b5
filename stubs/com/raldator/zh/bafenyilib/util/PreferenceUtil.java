package com.raldator.zh.bafenyilib.util;

import android.app.ActivityThread;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's preference helper, which no registry serves: String and boolean values
 * in the running application's SharedPreferences.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("preference_util", 0);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}
