package com.quavatro.ingkee.base.utils.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;

/**
 * The process-wide executors, each made on first use: a general pool (HTTP calls, uploads), IO,
 * computation, a low-priority background pool and one handler thread.
 */
public final class ThreadPools {

    /**
     * At least 2, so even a single-core device gets a two-thread computation pool.
     */
    private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private ThreadPools() {
    }

    /**
     * Each supplier builds its executor once, on the first get, and then keeps returning that same
     * instance.
     */
    public static final Supplier<TaskExecutor> EXECUTOR = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            // No limit on threads: each task that finds no idle thread starts a new one, so long
            // blocking calls do not hold up others.
            return ExecutorFactory.newCachedThreadPool(new InkeThreadFactory("inke-pool", Process.THREAD_PRIORITY_DEFAULT, false));
        }
    });

    public static final Supplier<TaskExecutor> IO = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            return ExecutorFactory.newCachedThreadPool(new InkeThreadFactory("inke-io", Process.THREAD_PRIORITY_BACKGROUND, false));
        }
    });

    public static final Supplier<TaskExecutor> COMPUTATION = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            // Fixed at CPU_COUNT threads; any further tasks wait in the queue.
            return ExecutorFactory.newThreadPool(CPU_COUNT, new InkeThreadFactory("inke-computation", Process.THREAD_PRIORITY_BACKGROUND, false));
        }
    });

    public static final Supplier<TaskExecutor> BACKGROUND = Suppliers.memoize(new Supplier<TaskExecutor>() {
        @Override
        public TaskExecutor get() {
            // Two threads at the lowest priority; any further tasks wait in the queue.
            return ExecutorFactory.newThreadPool(2, new InkeThreadFactory("inke-background", Process.THREAD_PRIORITY_LOWEST, false));
        }
    });

    public static final Supplier<HandlerThread> HANDLER_THREAD = Suppliers.memoize(new Supplier<HandlerThread>() {
        @Override
        public HandlerThread get() {
            HandlerThread thread = new HandlerThread("inke-handler", Process.THREAD_PRIORITY_BACKGROUND);
            // Started before it is handed out, so getLooper() works for the first caller.
            thread.start();
            return thread;
        }
    });

    /** The same executors under the other names callers use. */
    public static final Supplier<TaskExecutor> executorSupplier = EXECUTOR;
    public static final Supplier<TaskExecutor> ioExecutor = IO;
    public static final Supplier<TaskExecutor> computationExecutor = COMPUTATION;
    public static final Supplier<TaskExecutor> BACKGROUND_EXECUTOR = BACKGROUND;
}
