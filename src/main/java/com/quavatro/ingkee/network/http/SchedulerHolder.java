/*
 * Lazily creates one RxJava Scheduler bound to the looper of the shared handler thread in
 * ThreadPools. Work scheduled on it runs one task at a time on that thread.
 */
package com.quavatro.ingkee.network.http;

import java.util.concurrent.atomic.AtomicReference;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class SchedulerHolder {

    private static final AtomicReference<SchedulerHolder> INSTANCE = new AtomicReference<>();

    private static SchedulerHolder getInstance() {

        // Lock-free setup: racing callers may each build a holder, but compareAndSet stores only
        // the first. The others loop again and return the stored one.
        for (;;) {
            SchedulerHolder instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }

            instance = new SchedulerHolder();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    /**
     * Fixed per holder; every caller of getScheduler receives the scheduler of the stored
     * instance.
     */
    private final Scheduler scheduler;

    private SchedulerHolder() {
        scheduler = AndroidSchedulers.from(
                ThreadPools.HANDLER_THREAD.get().getLooper());
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
