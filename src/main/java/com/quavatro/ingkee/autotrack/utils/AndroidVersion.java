package com.quavatro.ingkee.autotrack.utils;

import android.os.Build;

public final class AndroidVersion {
    /**
     * True on API 17 (Android 4.2) and later; fixed once the class loads.
     */
    public static final boolean AT_LEASET_17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

    private AndroidVersion() {
    }
}
