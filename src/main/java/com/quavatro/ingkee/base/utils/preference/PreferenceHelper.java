package com.quavatro.ingkee.base.utils.preference;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; it is PrefsUtils.PreferenceHelper, with
 * the same store and factories.
 */
public class PreferenceHelper extends PrefsUtils.PreferenceHelper {

    /**
     * Not instantiable; the class only gives the preference helper this name.
     */
    private PreferenceHelper() {
    }
}
