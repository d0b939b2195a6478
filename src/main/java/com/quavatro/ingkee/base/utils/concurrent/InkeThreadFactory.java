package com.quavatro.ingkee.base.utils.concurrent;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads "name-N" and runs each at the given Android thread priority.
 */
public class InkeThreadFactory implements ThreadFactory {
    private final String name;
    private final int priority;
    private final boolean daemon;
    /**
     * Starts at 1, so the first thread is named "name-1".
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public InkeThreadFactory(String name, int priority, boolean daemon) {
        this.name = name;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(final Runnable r) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside the new thread because Process.setThreadPriority applies to the
                // calling thread; calling it here would change the creating thread instead.
                Process.setThreadPriority(priority);
                r.run();
            }
        }, name + "-" + count.getAndIncrement());
        thread.setDaemon(daemon);
        return thread;
    }
}
