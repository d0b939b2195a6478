package com.quavatro.ingkee.base.utils.preference;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class PreferenceHelper extends PrefsUtils.PreferenceHelper {

    private PreferenceHelper() {
    }

    public static PrefString create(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static BooleanPreferenceValue booleanItem(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static BooleanPreferenceValue getBooleanPreference(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static BooleanPreferenceValue putBoolean(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }

    public static BooleanPreferenceValue ofBoolean(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }
}
