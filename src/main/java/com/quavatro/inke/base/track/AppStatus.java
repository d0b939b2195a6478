package com.quavatro.inke.base.track;

import android.app.Activity;
import android.app.Application;

import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;

/**
 * Whether the app is in the foreground, i.e. one of its activities is started. Counted once
 * Tracker.setApplicationContext has registered it.
 */
public final class AppStatus {
    private static int startedActivities;
    private static boolean registered;

    private AppStatus() {
    }

    static synchronized void register(Application application) {
        // Later calls are ignored, so activity starts are never counted twice.
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Locks the class, the same lock the synchronized static methods hold.
                synchronized (AppStatus.class) {
                    startedActivities++;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (AppStatus.class) {
                    // Clamped at 0 because an activity started before registration can still
                    // report its stop.
                    startedActivities = Math.max(0, startedActivities - 1);
                }
            }
        });
    }

    public static synchronized boolean isActive() {
        return startedActivities > 0;
    }
}
