/*
 * Watches one connection and asks it to reconnect when it looks dead. After onDestroyed it checks
 * once a second, and after onChannelInactive it checks once. Both checks reconnect only if the
 * connection is neither alive nor shut down. Any TimeoutEvent reconnects without that check, and
 * onClosed stops the periodic check.
 */
package com.wellara.conn.core.handler;

import android.support.annotation.GuardedBy;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.timer.TimeoutEvent;
import com.wellara.conn.core.util.Utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 连接超时检查器. <br>
 * 自动检查是否出现连接断开的情况
 */
public class TimeoutMonitor implements ConnectionListener {
    private final AbstractConnection conn;
    @GuardedBy("this")
    private ScheduledFuture<?> checkTask;

    public TimeoutMonitor(AbstractConnection conn) {
        this.conn = conn;
    }

    @Override
    public void onDestroyed() {
        synchronized (this) {
            Utils.cancelFuture(checkTask);
            // Cancelling first means repeated onDestroyed calls leave only one periodic check
            // running.
            checkTask = Config.scheduler().scheduleAtFixedRate(this::routineCheck, 1, 1, TimeUnit.SECONDS);
        }
    }

    private void routineCheck() {
        reportError("routine check");
    }

    private void reportError(String reason) {
        // A connection that was shut down on purpose is not revived, and the connection's toString
        // is appended to the reason.
        if (!conn.isAlive() && !conn.isShutdown()) {
            conn.reconnect(reason + ", " + conn);
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TimeoutEvent) {
            int code = ((TimeoutEvent) event).code;
            // Reconnects no matter whether the connection is alive. For example,
            // HandshakeHandler's handshake timeout carries code 0, so the reason becomes
            // "timeout-0".
            conn.reconnect("timeout-" + code);
        }
    }

    @Override
    public void onChannelInactive() {
        reportError("channelInActive");
    }

    @Override
    public void onClosed() {
        synchronized (this) {
            Utils.cancelFuture(checkTask);
        }
    }
}
