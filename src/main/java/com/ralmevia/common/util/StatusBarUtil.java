package com.ralmevia.common.util;

import android.content.Context;

/**
 * Height of the system status bar, 0 when the system does not say.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the framework's resources; getIdentifier returns 0 when there is
        // none.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Already in pixels for this display.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
