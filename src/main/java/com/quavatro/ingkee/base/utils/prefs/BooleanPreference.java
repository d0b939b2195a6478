package com.quavatro.ingkee.base.utils.prefs;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * A boolean kept in the app's preference store.
 */
public class BooleanPreference extends PrefsUtils.PreferenceHelper.BooleanPreferenceValue {

    public BooleanPreference(SharedPreferences prefs, String key, boolean defaultValue) {
        super(prefs, key, defaultValue);
    }

    public static BooleanPreference of(String key, boolean defaultValue) {
        // defaultPrefs is read on each call to of. The constructor accepts any store, not only the
        // default one.
        return new BooleanPreference(PrefsUtils.PreferenceHelper.defaultPrefs.get(), key, defaultValue);
    }
}
