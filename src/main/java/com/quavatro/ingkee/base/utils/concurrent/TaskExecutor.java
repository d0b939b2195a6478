package com.quavatro.ingkee.base.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool type the shared executors are made of.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    /**
     * Arguments go straight to ThreadPoolExecutor; a negative size, or a core size above the
     * maximum, throws IllegalArgumentException.
     */
    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                        BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
