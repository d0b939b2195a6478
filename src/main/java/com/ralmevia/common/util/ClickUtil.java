package com.ralmevia.common.util;

import android.view.View;

/**
 * ClickUtils under the names some callers use.
 */
public class ClickUtil extends ClickUtils {

    private ClickUtil() {
    }

    /**
     * Same 500 ms rule; true means drop the tap.
     */
    public static boolean isFastClick(View view) {
        return isFastDoubleClick(view);
    }

    public static boolean checkFastClick(View view) {
        return isFastDoubleClick(view);
    }
}
