package com.quavatro.ingkee.base.utils.preference;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * An int kept in the app's preference store.
 */
public class IntPreference extends PrefsUtils.PreferenceHelper.IntPreferenceValue {

    public IntPreference(SharedPreferences prefs, String key, int defaultValue) {
        super(prefs, key, defaultValue);
    }

    public static IntPreference of(String key, int defaultValue) {
        // defaultPrefs is read on each call to of. The constructor accepts any store.
        return new IntPreference(PrefsUtils.PreferenceHelper.defaultPrefs.get(), key, defaultValue);
    }
}
