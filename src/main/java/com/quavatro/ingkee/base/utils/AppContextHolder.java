package com.quavatro.ingkee.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import xin.banana.ApplicationHolder;

/**
 * Holds the application context for code that has none at hand. The application sets it at start
 * (through AppContext, which shares this state).
 */
public class AppContextHolder {
    private static volatile Context context;
    private static volatile Application application;

    protected AppContextHolder() {
    }

    /**
     * A context that is not an Application sets only context; getApplication derives the
     * application from it later.
     */
    public static void setContext(Context ctx) {
        context = ctx;
        if (ctx instanceof Application) {
            application = (Application) ctx;
        }
    }

    /**
     * Also installs the application into xin.banana's ApplicationHolder.
     */
    public static void setApplication(Application app) {
        application = app;
        ApplicationHolder.install(app);
        // A context set earlier wins; the application only fills an empty context.
        if (context == null) {
            context = app;
        }
    }

    public static Context get() {
        return getContext();
    }

    public static Context getContext() {
        Context ctx = context;
        // Every getter below passes through here, so all of them throw until setContext or
        // setApplication has run.
        if (ctx == null) {
            throw new IllegalStateException("AppContextHolder has not been set");
        }
        return ctx;
    }

    public static Context getAppContext() {
        Context ctx = getContext();
        Context app = ctx.getApplicationContext();
        // Falls back to the stored context when getApplicationContext returns null.
        return app != null ? app : ctx;
    }

    public static Application getApplication() {
        if (application == null) {
            // Throws ClassCastException if the application context is not an Application; the
            // first success is cached.
            application = (Application) getAppContext();
        }
        return application;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    /**
     * The main process carries the package name.
     */
    public static String getMainProcessName() {
        return getPackageName();
    }

    public static boolean isDebug() {
        // Reads the app's debuggable flag from its ApplicationInfo, whatever this library was
        // built as.
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static ScreenSize getScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        // In pixels in the current orientation, so width and height swap after a rotation.
        return new ScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public static ScreenSize getScreenInfo() {
        return getScreenSize();
    }
}
