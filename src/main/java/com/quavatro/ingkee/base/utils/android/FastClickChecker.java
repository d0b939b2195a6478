package com.quavatro.ingkee.base.utils.android;

import android.view.View;

/**
 * ViewClickUtils under the name its callers use.
 */
public class FastClickChecker extends ViewClickUtils {

    private FastClickChecker() {
    }

    /**
     * True if the tap counts. It also records the tap, so call it once per click.
     */
    public static boolean isClickAllowed(View view) {
        return isValidClick(view);
    }

    public static boolean check(View view) {
        return isValidClick(view);
    }
}
