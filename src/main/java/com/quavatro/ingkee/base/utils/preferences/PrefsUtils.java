package com.quavatro.ingkee.base.utils.preferences;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper.
 */
public class PrefsUtils extends com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper {

    private PrefsUtils() {
    }

    public static BooleanPreferenceValue getBooleanValue(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }
}
