package com.quavatro.inke.base.track.event;

import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * A boolean kept in the app's preference store, under the name its callers use.
 */
public class TrackEvent extends PrefsUtils.PreferenceHelper {

    private TrackEvent() {
    }

    public static class TrackEventBuilder extends BooleanPreferenceValue {
        public TrackEventBuilder(SharedPreferences prefs, String key, boolean defaultValue) {
            super(prefs, key, defaultValue);
        }
    }

    public static TrackEventBuilder create(String key, boolean defaultValue) {
        return new TrackEventBuilder(defaultPrefs.get(), key, defaultValue);
    }
}
