package com.quavatro.inke.base.track.preference;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; values live in the same store as
 * PrefsUtils.PreferenceHelper.
 */
public class TrackEvent extends PrefsUtils.PreferenceHelper {

    private TrackEvent() {
    }

    public static LongPreferenceValue ofLong(String key, long defaultValue) {
        return getPreference(key, defaultValue);
    }
}
