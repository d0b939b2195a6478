package com.quavatro.ingkee.base.utils.prefs;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class PreferenceUtils extends PrefsUtils.PreferenceHelper {

    private PreferenceUtils() {
    }

    public static class BooleanPref extends BooleanPreferenceValue {
        public BooleanPref(SharedPreferences prefs, String key, boolean defaultValue) {
            super(prefs, key, defaultValue);
        }
    }

    public static class IntPreference extends IntPreferenceValue {
        public IntPreference(SharedPreferences prefs, String key, int defaultValue) {
            super(prefs, key, defaultValue);
        }
    }

    public static BooleanPref getBoolean(String key, boolean defaultValue) {
        return new BooleanPref(defaultPrefs.get(), key, defaultValue);
    }

    public static BooleanPref booleanPref(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static BooleanPref booleanPreference(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public static IntPreference intPreference(String key, int defaultValue) {
        return new IntPreference(defaultPrefs.get(), key, defaultValue);
    }

    public static IntPreference intPref(String key, int defaultValue) {
        return intPreference(key, defaultValue);
    }

    public static PrefString stringPreference(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }
}
