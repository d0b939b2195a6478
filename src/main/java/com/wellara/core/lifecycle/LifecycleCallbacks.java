/*
 * Gives every application lifecycle method and every ComponentCallbacks2 method an empty default.
 * Implementers override only the events they care about.
 */
package com.wellara.core.lifecycle;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.support.annotation.NonNull;

/**
 * Interface definition for callbacks to be invoked when application change lifecycle state.
 */
public interface LifecycleCallbacks extends ComponentCallbacks2 {

    /* normal lifecycle events */
    default void onAppCreate(@NonNull Application app) { }

    default void onAppStart() { }
    default void onAppResume() { }
    default void onAppPause() { }
    default void onAppStop() { }
    default void onAppDestroy() { }

    default void onAppExit() { }

    default void onAppBackground() { }

    /* ComponentCallbacks2 */
    @Override
    default void onConfigurationChanged(Configuration newConfig) { }

    @Override
    default void onLowMemory() { }

    /**
     * The default ignores every trim level, so memory is released only by implementers that
     * override this.
     */
    @Override
    default void onTrimMemory(int level) { }
}
