package com.ralmevia.common.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Rounded to nearest: 10 dp at density 1.5 gives 15 px, 1 dp at 2.75 gives 3 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // Width in the current orientation, from the context's display metrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
