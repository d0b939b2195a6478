package com.quavatro.ingkee.base.utils.prefs;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper.
 */
public class PrefsUtils extends com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper {

    private PrefsUtils() {
    }

    public static BooleanPreferenceValue getBooleanPref(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static BooleanPreferenceValue booleanPreference(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static PrefString stringPref(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }
}
