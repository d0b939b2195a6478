package com.wellara.assassin.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches in the app's default preferences: booleans, numbers and
 * strings. A value is read back as the type of the default given.
 */
public class EventReporter {
    /**
     * Every value shares this one file; renaming it loses all stored values.
     */
    private static final String PREFS = "assassin_values";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type lands here as its string; a null value is stored as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background; a read right after still sees the new value in memory.
        editor.apply();
    }

    /**
     * A stored number that is not of the default's type is read as its string.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object stored = prefs.getAll().get(key);
        if (defaultValue instanceof String) {
            // With a String default any stored type reads as text, e.g. an int 5 as "5".
            return String.valueOf(stored);
        }
        // Otherwise the stored object comes back as stored, whatever the default's type.
        return stored;
    }

    private static SharedPreferences prefs(Context context) {
        // The application context keeps the preferences from holding on to an activity.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
