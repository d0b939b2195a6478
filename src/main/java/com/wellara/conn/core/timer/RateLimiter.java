/*
 * Spaces out runs of an action with a delay that starts at minDelay and is multiplied after each
 * run, up to maxDelay. throttle runs the action now if at least the current delay has passed since
 * the last run. Otherwise it schedules one deferred recheck, and a recheck that still comes too
 * early schedules another. reset returns the delay to its start and cancels any waiting recheck.
 */
package com.wellara.conn.core.timer;

import android.support.annotation.FloatRange;
import android.support.annotation.GuardedBy;
import android.support.annotation.IntRange;

import com.wellara.conn.core.util.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RateLimiter {

    private final int minDelay;
    private final float multiplier;
    private final int maxDelay;

    @GuardedBy("this")
    private int currentDelay = -1;
    private volatile long lastRunTime;

    @GuardedBy("this")
    private ScheduledFuture pendingTask;

    public RateLimiter(
            @IntRange(from = 1) int minDelay,
            @FloatRange(from = 1.0) float multiplier,
            @IntRange(from = 1) int maxDelay
    ) {
        this.minDelay = minDelay;
        this.multiplier = multiplier;
        this.maxDelay = maxDelay;
    }

    public synchronized void grow() {
        if (currentDelay <= 0) {
            currentDelay = minDelay;
        } else {
            // With min 1000, multiplier 2.0 and max 5000, the delays checked are 1000, 2000, 4000,
            // 5000, 5000. The int cast truncates, so with min 1 and multiplier 1.5, (int) 1.5 is 1
            // and the delay never grows.
            currentDelay = Math.min((int) (currentDelay * multiplier), maxDelay);
        }
    }

    public synchronized int nextDelay() {
        if (currentDelay <= 0) {
            currentDelay = minDelay;
        }
        return currentDelay;
    }

    public synchronized void reset() {
        currentDelay = -1;
        cancelPending();
    }

    public void throttle(ScheduledExecutorService executor, Runnable runnable) {
        long elapsed = Utils.elapsedRealtimeMillis() - lastRunTime;
        // elapsed is in milliseconds, and the deferred run below is also scheduled in
        // milliseconds, so delays here are milliseconds.
        if (elapsed >= nextDelay()) {
            lastRunTime = Utils.elapsedRealtimeMillis();
            runnable.run();
            grow();
        } else {
            // For example, a delay of 2000 with 500 elapsed schedules the recheck 1500 ms later.
            long delay = nextDelay() - elapsed;
            synchronized (this) {
                // A recheck that is already waiting absorbs further calls, so many retries during
                // the wait lead to a single run.
                if (pendingTask == null || pendingTask.isDone()) {
                    pendingTask = executor.schedule(() -> retryThrottled(executor, runnable), delay, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    private void retryThrottled(ScheduledExecutorService executor, Runnable runnable) {
        // This run is the pending task: it no longer counts as queued, so a recheck that finds it early reschedules.
        synchronized (this) {
            pendingTask = null;
        }
        throttle(executor, runnable);
    }

    public synchronized void cancelPending() {
        Utils.cancelFuture(pendingTask);
    }
}
