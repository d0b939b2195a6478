package com.quavatro.ingkee.base.utils.android;

import android.os.Build;

/**
 * Read once at class load; the platform version does not change while the app runs.
 */
public final class AndroidInfo {

    /**
     * Adaptive launcher icons came with API 26.
     */
    public static final boolean isAdaptiveIconSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private AndroidInfo() {
    }
}
