/*
 * Registers a schedulers hook that backs RxJava's IO and computation schedulers with executors
 * from ThreadPools, each wrapped by Schedulers.from.
 */
package com.quavatro.ingkee.base.utils.rx;

import com.quavatro.ingkee.base.utils.concurrent.ThreadPools;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

public class RxSchedulerHooks {
    private RxSchedulerHooks() {}
    public static void registerSchedulersHook2() {
        RxJavaPlugins
                .getInstance()
                .registerSchedulersHook(

                        new RxJavaSchedulersHook() {
                            @Override
                            public Scheduler getIOScheduler() {

                                // The executor is fetched with get() and wrapped anew each time
                                // the hook is asked; getNewThreadScheduler is not overridden, so
                                // the new-thread scheduler keeps its default.
                                return Schedulers.from(ThreadPools.ioExecutor.get());
                            }

                            @Override
                            public Scheduler getComputationScheduler() {
                                return Schedulers.from(ThreadPools.computationExecutor.get());
                            }
                        }
                );
    }
}
