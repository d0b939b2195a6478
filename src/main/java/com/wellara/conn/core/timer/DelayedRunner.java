/*
 * Runs one task after a fixed delay on a given executor. Scheduling again cancels any task still
 * waiting, so only the latest runnable fires, and cancel drops the waiting one. schedule and
 * cancel lock the instance to guard pending.
 */
package com.wellara.conn.core.timer;

import android.support.annotation.GuardedBy;

import com.wellara.conn.core.util.Utils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Provide the ability to perform a single action after some period of time
 */
public class DelayedRunner {
    private final ScheduledExecutorService executor;
    private final int delay;
    private final TimeUnit unit;

    @GuardedBy("this")
    private ScheduledFuture pending;

    public DelayedRunner(ScheduledExecutorService executor, int delay, TimeUnit unit) {
        this.executor = executor;
        this.delay = delay;
        this.unit = unit;
    }

    /**
     * 开启 timer
     */
    public synchronized void schedule(Runnable runnable) {
        // Cancelling the unfinished earlier task and scheduling anew restarts the delay from now.
        if (pending != null && !pending.isDone()) {
            Utils.cancelFuture(pending);
        }
        pending = executor.schedule(runnable, delay, unit);
    }

    /**
     * 停止 timer
     */
    public synchronized void cancel() {
        Utils.cancelFuture(pending);
    }

    /**
     * 获取超时时间
     */
    public long delayMillis() {
        // For example, a delay of 30 with TimeUnit.SECONDS gives 30000.
        return unit.toMillis(delay);
    }
}
