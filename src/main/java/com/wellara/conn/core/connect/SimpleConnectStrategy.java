/*
 * Connects to one address per call. It resets the connection, checks the network and the address,
 * starts a single Bootstrap connect, and reports the outcome from the future's listener. The
 * future is stored under the instance lock, so isConnecting and cancel see the latest attempt.
 */
package com.wellara.conn.core.connect;

import android.support.annotation.GuardedBy;

import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.Future;

public class SimpleConnectStrategy implements ConnectStrategy {

    private static final String TAG = "SimpleConnectStrategy";

    @GuardedBy("this")
    private ChannelFuture connectFuture;

    @Override
    public void connect(
            @SuppressWarnings("NullableProblems") Bootstrap bootstrap,
            @SuppressWarnings("NullableProblems") final AbstractConnection connection) {
        // Start time for the duration passed to the connection; the no-network and invalid-address
        // paths report 0 instead.
        final long startTime = Utils.elapsedRealtimeMillis();
        connection.notifyDestroyed();
        // 需要先检查网络是否连接
        if (!Utils.isNetworkConnected()) {
            Logger.logInfo(TAG, "网络未连接");
            connection.onConnectFailed(new InkeConnException("No Network"), 0);
            return;
        }

        final ConnectionInfo info = connection.createListenerDefault();
        if (!ConnectionInfo.isValid(info)) {
            connection.onConnectFailed(
                    new InkeConnException.InvalidConnAddressException("host invalid"),
                    0);
            return;
        }
        ChannelFuture future = bootstrap.connect(info.host, info.port)
                .addListener((Future<Void> f) -> {
                    // Measured when the listener runs, so it covers the whole connect: started at
                    // 1000 ms and finished at 1250 ms gives 250.
                    final long duration = Utils.elapsedRealtimeMillis() - startTime;
                    if (f.isSuccess()) {
                        connection.setConnectionInfo(info, duration);
                    } else if (f.isCancelled()) {
                        connection.onReady(info, duration);
                    } else {
                        connection.onConnectFailed(f.cause(), duration);
                    }
                });
        // Only this assignment is locked; the connect call itself runs outside the lock, and a
        // later connect replaces the stored future.
        synchronized (this) {
            connectFuture = future;
        }
    }

    @Override
    public synchronized boolean isConnecting() {
        return connectFuture != null && !connectFuture.isDone();
    }

    @Override
    public synchronized void cancel() {
        Utils.cancelFuture(connectFuture);
    }
}
