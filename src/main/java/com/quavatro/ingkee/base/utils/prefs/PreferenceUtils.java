package com.quavatro.ingkee.base.utils.prefs;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; it is PrefsUtils.PreferenceHelper, with
 * the same store and factories.
 */
public class PreferenceUtils extends PrefsUtils.PreferenceHelper {

    private PreferenceUtils() {
    }

    /**
     * The boolean value the factories return; a BooleanPreferenceValue.
     */
    public static class BooleanPref extends PreferenceValue {
        /**
         * The key and default go to PreferenceValue unchanged. Nothing is read or written here.
         */
        public BooleanPref(SharedPreferences prefs, String key, boolean defaultValue) {
            super(prefs, key, defaultValue);
        }
    }
}
