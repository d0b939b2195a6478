package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.quavatro.ingkee.base.utils.android.ActivityLifecycleAdapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the app's started activities: with none, the app is in the background. Listeners hear
 * each change between the two.
 */
public class ActivityHelper {
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    public interface BackgroundListener {
        void onBackgroundChanged(boolean background);
    }

    /**
     * Copy-on-write, so a listener may be added while a notification is iterating.
     */
    private final CopyOnWriteArrayList<BackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    /**
     * Limits init to a single registration, so each start is counted once.
     */
    private boolean registered;

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Without an Application context nothing is registered, and isBackground stays true.
        if (registered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        registered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityStarted(Activity activity) {
                boolean changed;
                synchronized (ActivityHelper.this) {
                    // Only the change from 0 to 1 started activities reports the foreground.
                    changed = startedCount++ == 0;
                }
                // Listeners run after the lock is released.
                if (changed) {
                    notifyListeners(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                boolean changed;
                synchronized (ActivityHelper.this) {
                    // Clamped at 0, so a stop without a counted start, such as an activity started
                    // before init, cannot make the count negative.
                    startedCount = Math.max(0, startedCount - 1);
                    changed = startedCount == 0;
                }
                if (changed) {
                    notifyListeners(true);
                }
            }
        });
    }

    public void addBackgroundListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(boolean background) {
        for (BackgroundListener listener : listeners) {
            listener.onBackgroundChanged(background);
        }
    }

    /**
     * True until init has counted a start.
     */
    public synchronized boolean isBackground() {
        return startedCount == 0;
    }
}
