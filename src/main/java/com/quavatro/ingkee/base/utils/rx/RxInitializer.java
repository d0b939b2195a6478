package com.quavatro.ingkee.base.utils.rx;

/**
 * Sets RxJava up for the app: its IO and computation schedulers run on the shared ThreadPools.
 */
public class RxInitializer {

    private RxInitializer() {
    }

    /**
     * RxJava takes one schedulers hook per process, so a second call throws IllegalStateException.
     */
    public static void initialize() {
        // Registration happens in RxSchedulerHooks, and this method adds nothing to it.
        RxSchedulerHooks.registerSchedulersHook2();
    }
}
