package com.quavatro.ingkee.base.utils.io;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class PreferenceStore extends PrefsUtils.PreferenceHelper {

    private PreferenceStore() {
    }

    public static BooleanPreferenceValue getBooleanPref(String key, boolean defaultValue) {
        return getPreference(key, defaultValue);
    }
}
