package com.ralmevia.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first, kept up to date through the activity lifecycle.
 */
public enum ActivityCollector implements Application.ActivityLifecycleCallbacks {
    /**
     * The single instance; registered as lifecycle callbacks at most once.
     */
    INST;

    private final List<Activity> activities = new ArrayList<>();
    private boolean registered;

    /**
     * Starts watching the app's activities; current is the calling activity, already created.
     */
    public synchronized void init(Context context, Activity current) {
        // Only when the application context is an Application; otherwise no callbacks arrive and
        // only current is tracked.
        if (!registered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
        // current was created before registering, so its onActivityCreated was missed; it is added
        // here, once.
        if (current != null && !activities.contains(current)) {
            activities.add(current);
        }
    }

    public synchronized Activity getLastActivity() {
        // The most recently created still open, not necessarily the one in front; null when none.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean isActivityExist(Class<? extends Activity> clazz) {
        for (Activity activity : activities) {
            // Exact class match; a subclass of clazz does not count.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity but the given one.
     */
    public void removeAllExceptActivity(Activity keep) {
        // keep is left out while the others finish, so one that finishes the rest with it
        // (MainActivity) spares it
        synchronized (this) {
            activities.remove(keep);
        }
        // finish can lead to onActivityDestroyed changing the list, so a copy is walked, outside
        // the lock.
        for (Activity activity : snapshot()) {
            // Activities already finishing are not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (this) {
            // keep goes back in last, so it becomes getLastActivity, even if it was not listed
            // before.
            activities.add(keep);
        }
    }

    public void removeAllActivity() {
        // Walks a copy without holding the lock, as in removeAllExceptActivity.
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity already added by init is not listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
