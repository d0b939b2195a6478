/*
 * Gives Fresco's image pipeline its executors. Disk reads and writes share one IO executor,
 * decoding runs on the computation pool, background work takes another executor from the IO pool,
 * and lightweight tasks go to a pool of their own. All four are fetched once in the constructor
 * and returned unchanged on every call.
 */
package com.ralmevia.fresco.config;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.quavatro.ingkee.base.utils.concurrent.ExecutorFactory;
import com.quavatro.ingkee.base.utils.concurrent.InkeThreadFactory;
import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import java.util.concurrent.Executor;

public class FrescoExecutorSupplier  implements ExecutorSupplier {

    private final Executor localStorageExecutor;
    private final Executor decodeExecutor;
    private final Executor backgroundExecutor;
    private final Executor lightweightExecutor;

    private static final int LIGHT_WORK_THREAD_COUNT = 1;

    FrescoExecutorSupplier() {
        this.localStorageExecutor = ThreadPools.IO.get();
        this.decodeExecutor = ThreadPools.COMPUTATION.get();
        this.backgroundExecutor = ThreadPools.IO.get();
        // The lightweight pool is sized by LIGHT_WORK_THREAD_COUNT, which is one, and its threads
        // carry the Fresco-Light-Work name.
        this.lightweightExecutor = ExecutorFactory.newThreadPool(LIGHT_WORK_THREAD_COUNT, new InkeThreadFactory("Fresco-Light-Work", 10, false));
    }

    @Override
    public Executor forLocalStorageRead() {
        return localStorageExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return localStorageExecutor;
    }

    @Override
    public Executor forDecode() {
        return decodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return backgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return lightweightExecutor;
    }
}
