package com.quavatro.ingkee.base.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels, rounding to the nearest pixel, and gives the screen size in pixels.
 */
public class DensityUtils {

    protected DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15, and 1 dp at 0.75 gives 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * This and the next two are the same conversion under other names.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Follows the current orientation, so width and height swap after a rotation.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
