/*
 * Base for reconnect policies. It binds to exactly one AbstractConnection through attach and
 * leaves retry to subclasses, which reach the connection through getConnection.
 */
package com.wellara.conn.core.retry;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.wellara.conn.core.AbstractConnection;

import java.util.concurrent.atomic.AtomicReference;

public abstract class RetryStrategy {
    private final AtomicReference<AbstractConnection> connection = new AtomicReference<>(null);

    @NonNull
    public AbstractConnection getConnection() {
        // Returns null until attach has run.
        return connection.get();
    }

    @CallSuper
    public void attach(AbstractConnection connection) {
        // compareAndSet from null allows only one attach. A second call throws
        // IllegalStateException, even with the same connection.
        Boolean result = this.connection.compareAndSet(null, connection);
        if (!result) {
            throw new IllegalStateException("has initialized!");
        }
    }

    public abstract void retry();
}
