package torviNor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the device, in pixels.
 */
public final class PayModelImpl {
    private PayModelImpl() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Both values follow the current orientation, so width and height swap when the device
        // turns.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
