package com.quavatro.ingkee.base.utils.prefs;

/**
 * The preference helper under the name its callers use; it is PrefsUtils.PreferenceHelper, with
 * the same store and factories.
 */
public class PrefsUtils extends com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper {

    /**
     * Not instantiable; the class only gives the preference helper this name.
     */
    private PrefsUtils() {
    }
}
