package com.quavatro.inke.base.track.preference;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; it is PrefsUtils.PreferenceHelper, with
 * the same store and factories.
 */
public class TrackEvent extends PrefsUtils.PreferenceHelper {

    private TrackEvent() {
    }
}
