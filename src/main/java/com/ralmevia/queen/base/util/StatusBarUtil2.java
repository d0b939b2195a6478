package com.ralmevia.queen.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and text colour of a screen, and the heights of the system bars.
 */
public class StatusBarUtil2 {

    public static void setStatusBarColor(Activity activity, int color) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and FLAG_TRANSLUCENT_STATUS off, or the
        // window ignores setStatusBarColor. Needs API 21.
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * dark true gives dark text and icons, for a light status bar; false gives light ones.
     */
    public static void setStatusBarDarkFont(boolean dark, Activity activity) {
        // The light status bar flag exists only from API 23, so older devices keep their current
        // icon colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Read, change one bit, write back, so the other system UI flags already set stay as they
        // are.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarDarkText(boolean dark, Activity activity) {
        setStatusBarDarkFont(dark, activity);
    }

    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        setStatusBarDarkFont(dark, activity);
    }

    public static void setStatusBarLightMode(boolean light, Activity activity) {
        // light is passed on as dark: true gives dark text here too.
        setStatusBarDarkFont(light, activity);
    }

    public static void setStatusBarMode(boolean dark, Activity activity) {
        setStatusBarDarkFont(dark, activity);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getTopInset(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getBottomInset(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // An identifier lookup in the platform package. A device without that dimen gives id 0,
        // and then the height 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
