/*
 * Installs RxJava hooks for the new-thread, IO and computation schedulers, and each hook returns
 * the scheduler it is given unchanged. Calling installSchedulerHooks replaces any hooks of those
 * three kinds set earlier, so the default schedulers pass through as they are.
 */
package com.quavatro.ingkee.base.utils.rx;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;

public class IdentitySchedulerHooks {
    private IdentitySchedulerHooks() {}

    public static void installSchedulerHooks() {
        RxJavaHooks.setOnNewThreadScheduler(new Func1() {
            @Override
            public Object call(Object o) {
                // The untyped Func1 passes a plain Object, so it is cast here, and an argument
                // that is not a Scheduler throws ClassCastException.
                return identity((Scheduler) o);
            }

            public Scheduler identity(Scheduler s) {
                return s;
            }
        });

        RxJavaHooks.setOnIOScheduler(new Func1() {
            @Override
            public Object call(Object o) {
                return identity((Scheduler) o);
            }

            public Scheduler identity(Scheduler s) {
                return s;
            }
        });

        RxJavaHooks.setOnComputationScheduler(new Func1() {
            @Override
            public Object call(Object o) {
                return identity((Scheduler) o);
            }

            public Scheduler identity(Scheduler s) {
                return s;
            }
        });
    }
}
