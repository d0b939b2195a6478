/*
 * Wraps a Runnable as an RxJava Action0, so each call of the action runs the runnable once.
 */
package com.quavatro.ingkee.base.utils.rx;

import android.support.annotation.NonNull;

import rx.functions.Action0;

public class RunnableAction0Adapter {
    private RunnableAction0Adapter() {}

    public static Action0 toAction0(@NonNull final Runnable runnable) {
        return new Action0() {
            @Override
            public void call() {
                runnable.run();
            }
        };
    }
}
