/*
 * A cancellation handle: cancel() sets a volatile flag that isCancelled() reads from any thread,
 * and fromRunnable adds a follow-up action run right after the flag is set.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.CallSuper;

public abstract class Cancellable2 {

    private volatile boolean cancelled = false;

    static final Cancellable2 NOOP = new Cancellable2() {
        // no-op
    };

    public static Cancellable2 fromRunnable(final Runnable runnable) {
        return new Cancellable2() {
            @Override
            public void cancel() {
                super.cancel();
                runnable.run();
            }
        };
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Overrides must call super, as fromRunnable's does, or isCancelled() keeps returning false.
     */
    @CallSuper
    public void cancel() {
        cancelled = true;
    }

}
