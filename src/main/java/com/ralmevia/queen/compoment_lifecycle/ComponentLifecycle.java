package com.ralmevia.queen.compoment_lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.wellara.core.lifecycle.LifecycleCallbacks;

/**
 * One app component as AppLifecycleDispatcher drives it: the application stages of
 * LifecycleCallbacks plus the stages the dispatcher adds. Every callback has an empty default, so a
 * component overrides only the stages it needs.
 */
public interface ComponentLifecycle extends LifecycleCallbacks {

    /**
     * Because these are default methods, a new stage can be added without touching existing
     * components; the dispatcher decides when each runs.
     */
    default void onPermissionGranted() { }

    default void onProcessReady(@NonNull Application app) { }

    default void onForeground() { }

    default void onBackground() { }

    default void onLogin() { }

    default void onBeforeLogout() { }

    default void onLogoutDone() { }
}
