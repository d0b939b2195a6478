package com.quavatro.ingkee.base.utils.prefs;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class PreferenceHelper extends PrefsUtils.PreferenceHelper {

    private PreferenceHelper() {
    }

    public static class PreferenceValue extends BooleanPreferenceValue {
        public PreferenceValue(SharedPreferences prefs, String key, boolean defaultValue) {
            super(prefs, key, defaultValue);
        }
    }

    public static BooleanPreferenceValue of(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static PreferenceValue booleanPref(String key, boolean defaultValue) {
        return new PreferenceValue(defaultPrefs.get(), key, defaultValue);
    }

    public static PrefString stringPref(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }
}
