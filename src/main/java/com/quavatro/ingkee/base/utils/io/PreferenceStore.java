package com.quavatro.ingkee.base.utils.io;

import com.quavatro.ingkee.base.utils.PrefsUtils;

/**
 * The preference helper under the name its callers use; it is PrefsUtils.PreferenceHelper, with
 * the same store and factories.
 */
public class PreferenceStore extends PrefsUtils.PreferenceHelper {

    /**
     * Not instantiable; the class only gives the preference helper this name.
     */
    private PreferenceStore() {
    }
}
