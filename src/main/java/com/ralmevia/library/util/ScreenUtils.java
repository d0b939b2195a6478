/*
 * Static helpers that read screen, window and system bar measurements and flags from the display,
 * window attributes and framework resources. Only the status bar height is cached, in static
 * fields guarded by the class lock; every other method reads fresh values on each call.
 */
package com.ralmevia.library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavatro.ingkee.base.utils.AppContextHolder;

public class ScreenUtils {

    private static final String DIMEN_TYPE = "dimen";
    private static final String ANDROID_PACKAGE = "android";
    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";

    /**
     * Returned as a fallback until the framework dimension is found. The loaded flag is set only
     * on success, so a failed lookup is retried on the next call.
     */
    private static int statusBarHeight = 50;
    private static boolean statusBarHeightLoaded;

    private ScreenUtils() {
    }

    public static int getStatusBarOffset(Activity activity) {
        Rect frame = new Rect();
        // The visible display frame excludes the status bar, so its top edge is the space the
        // status bar takes in this window.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static int getTitleBarHeight(Activity activity) {
        int offset = getStatusBarOffset(activity);
        // The content view's top minus the status bar offset gives the height of whatever bar sits
        // between them.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - offset;
    }

    /**
     * Reads the width in pixels from fresh metrics of the default display on each call.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, such as when the lock screen is shown.
        return manager.inKeyguardRestrictedInputMode();
    }

    public static synchronized int getStatusBarHeight(Context context) {
        if (!statusBarHeightLoaded) {
            int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES, DIMEN_TYPE, ANDROID_PACKAGE);
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                statusBarHeightLoaded = true;
            }
        }
        return statusBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity) {
        // The translucent status flag does not exist before KitKat, so false is returned on older
        // versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int flags = activity.getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        }
        return false;
    }

    public static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean hasNavigationBar() {
        // Reads the framework bool config_showNavigationBar. When that resource is absent, the id
        // is 0 and the answer is false.
        int id = AppContextHolder.getAppContext().getResources().getIdentifier("config_showNavigationBar",
                "bool", "android");
        if (id > 0) {
            return AppContextHolder.getAppContext().getResources().getBoolean(id);
        } else {
            return false;
        }
    }

    public static int getNavigationBarHeight() {
        Resources resources = AppContextHolder.getAppContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", DIMEN_TYPE, ANDROID_PACKAGE);
        return resources.getDimensionPixelSize(resourceId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean fitsSystemWindows(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup contentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            // Reads the flag from the first child of the content frame, which is the root of the
            // activity's own layout.
            return contentView.getChildAt(0).getFitsSystemWindows();
        }
        return false;
    }

    public static int getHalfScreenWidthMinus(Context ctx) {
        // Takes half the width by integer division and subtracts 10 pixels, so both 1080 and 1081
        // give 530.
        return getScreenWidth(ctx) / 2 - 10;
    }
}
