/*
 * Retry strategy that reconnects through a RateLimiter, so repeated retry calls are spaced by
 * growing delays. It listens to its own connection: a successful connect sets the delay back to
 * its minimum, and closing drops any pending reconnect. attach must run before retry, because the
 * reconnect goes through getConnection.
 */
package com.wellara.conn.core.retry;

import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.timer.RateLimiter;

public class BackoffRetryStrategy extends RetryStrategy implements ConnectionListener {
    private final RateLimiter backoff;

    public BackoffRetryStrategy(
            @IntRange(from = 1) int minDelay,
            @FloatRange(from = 1.0) float multiplier,
            @IntRange(from = 1) int maxDelay
    ) {
        backoff = new RateLimiter(minDelay, multiplier, maxDelay);
    }

    @Override
    public void attach(AbstractConnection connection) {
        super.attach(connection);
        // Registering here is what lets onConnected and onClosed reset the backoff for this
        // connection.
        connection.addListener(this);
    }

    private void reconnectAfterBackoff() {
        getConnection().connect("backoff retry strategy");
    }

    @Override
    public void retry() {
        // Depending on timing, the reconnect runs at once on the calling thread or later on
        // Config.scheduler().
        backoff.throttle(Config.scheduler(), this::reconnectAfterBackoff);
    }

    @Override
    public void onConnected(ConnectionInfo info, long hb) {
        backoff.reset();
    }

    @Override
    public void onClosed() {
        backoff.reset();
        backoff.cancelPending();
    }
}
