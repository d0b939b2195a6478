package com.quavatro.ingkee.base.utils.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AndroidUtils {

    /**
     * Build.getSerial needs API 26.
     */
    public static final boolean hasSerialApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private AndroidUtils() {
    }

    /**
     * Returns an empty string when the package lookup fails; versionName itself may be null if the
     * manifest sets none.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
