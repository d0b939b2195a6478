package com.quavatro.inke.base.track.pref;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class PreferenceHelper extends PrefsUtils.PreferenceHelper {

    private PreferenceHelper() {
    }

    public static LongPreferenceValue longPreference(String key, long defaultValue) {
        return getPreference(key, defaultValue);
    }
}
