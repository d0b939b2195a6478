package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /**
     * A pool of at most threadCount threads; further tasks wait in an unbounded queue.
     */
    public static TaskExecutor newThreadPool(int threadCount, ThreadFactory threadFactory) {
        // Core size equals max because, with an unbounded queue, no thread beyond the core size is
        // ever started.
        TaskExecutor executor = new TaskExecutor(threadCount, threadCount, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even core threads end after 60 s idle, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * A pool that starts a thread for each task no idle thread can take, and ends idle threads after
     * a minute.
     */
    public static TaskExecutor newCachedThreadPool(ThreadFactory threadFactory) {
        // SynchronousQueue hands each task straight to a thread, so the thread count has no
        // practical limit.
        return new TaskExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
    }
}
