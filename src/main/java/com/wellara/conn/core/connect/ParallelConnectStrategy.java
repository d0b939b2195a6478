/*
 * Races connects to several distinct addresses and keeps the first that succeeds. connect draws
 * addresses from the connection and starts one Bootstrap connect for each. Every future gets a
 * listener that shares one success flag, one failure counter and one message list. The first
 * success closes the other channels and hands its address to the connection; failure is reported
 * only once every attempt has failed.
 */
package com.wellara.conn.core.connect;

import android.support.annotation.GuardedBy;

import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.base.ClientComponent;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;
import io.netty.util.concurrent.Future;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelConnectStrategy implements ConnectStrategy {

    private static final String TAG = "ParallelConnectStrategy";

    /**
     * 同时尝试几个端口进行链接
     */
    public static volatile int parallelCount = 4;

    /**
     * 防止线程读不到最新的data
     */
    @GuardedBy("this")
    private volatile List<ChannelFuture> futures = Collections.emptyList();

    /**
     * Calls createListenerDefault parallelCount times and keeps the valid results in a HashSet, so
     * equal addresses collapse. For example, four draws returning A, A, B and an invalid one give
     * {A, B}. A zero or negative parallelCount yields an empty set.
     */
    private Set<ConnectionInfo> selectAddresses(AbstractConnection connection) {
        Set<ConnectionInfo> ret = new HashSet<>();
        for (int i = 0; i < parallelCount; i++) {
            ConnectionInfo info = connection.createListenerDefault();
            // 应该排除不合法的
            if (ConnectionInfo.isValid(info)) {
                ret.add(info);
            }
        }
        return ret;
    }

    @Override
    public synchronized void connect(Bootstrap bootstrap, AbstractConnection connection) {
        long startTime = Utils.elapsedRealtimeMillis();
        connection.notifyDestroyed();
        // 需要先检查网络是否连接
        if (!Utils.isNetworkConnected()) {
            Logger.logInfo(TAG, "网络未连接");
            connection.onConnectFailed(new InkeConnException("No Network"), 0);
            return;
        }
        Set<ConnectionInfo> addrs = selectAddresses(connection);
        if (addrs.isEmpty()) {
            connection.onConnectFailed(
                    new InkeConnException.InvalidConnAddressException("addrs is empty"),
                    Utils.elapsedRealtimeMillis() - startTime);
            return;
        }
        // count is the number of distinct attempts, and the threshold at which the shared failure
        // counter means that all of them failed.
        final int count = addrs.size();
        AtomicBoolean success = new AtomicBoolean(false);
        AtomicInteger failed = new AtomicInteger(0);
        ArrayList<String> messages = new ArrayList<>();
        List<ChannelFuture> futures = new ArrayList<>();
        // 尝试同时连接多个端口
        for (ConnectionInfo info : addrs) {
            ChannelFuture future = bootstrap.connect(info.host, info.port);
            futures.add(future);
            // Each listener captures this call's own flag, counter, list and futures, so attempts
            // from an earlier connect never touch the state of a newer one.
            future.addListener(
                    (Future<Void> f) -> onConnectComplete(success, futures, future, connection, info, startTime, failed, messages, count, f));
        }
        // Published after all connects are started, for isConnecting and cancel to read. The empty
        // initial list makes them report false and do nothing before the first connect.
        this.futures = futures;
    }

    private void onConnectComplete(AtomicBoolean success, List<ChannelFuture> futures, ChannelFuture future,
            AbstractConnection connection, ConnectionInfo info, long startTime,
            AtomicInteger failed, List messages, int count, Future<Void> f) throws Exception {
        if (f.isSuccess()) {
            // compareAndSet lets exactly one successful attempt win; any later success loses and
            // closes its own channel.
            if (success.compareAndSet(false, true)) {
                // 抢占成功,关闭其他
                closeOthers(futures, future);
                connection.setConnectionInfo(info,
                        Utils.elapsedRealtimeMillis() - startTime);
            } else {
                // 抢占失败
                closeChannel(future);
            }
        } else {
            // Locks the strategy instance because messages is a plain ArrayList that listeners on
            // different threads add to.
            synchronized (this) {
                int failCount = failed.incrementAndGet();
                messages.add(describeFailure(f));
                // Fires once, on the last failure: with three attempts the counter reads 1, 2,
                // then 3, and only the third reports, with all three messages. If any attempt
                // succeeded the counter stays below count, so channels closed by the winner never
                // trigger a failure report.
                if (failCount == count) {
                    // 全失败了
                    connection.onConnectFailed(
                            new InkeConnException(messages.toString()),
                            Utils.elapsedRealtimeMillis() - startTime);
                }
            }
        }
    }

    private String describeFailure(Future<?> future) {
        if (future.isSuccess()) {
            return "success, impossible";
        } else if (future.isCancelled()) {
            return "cancelled";
        } else {
            Throwable cause = future.cause();
            if (cause != null) {
                return cause.getMessage();
            } else {
                return "unknown fail";
            }
        }
    }

    private void closeOthers(List<ChannelFuture> futures, ChannelFuture current) {
        for (ChannelFuture future : futures) {
            if (future != current) {
                closeChannel(future);
            }
        }
    }

    private void closeChannel(ChannelFuture channelFuture) {
        try {
            Channel channel = channelFuture.channel();
            // ClientComponent handlers are removed before disconnect and close, so those events no
            // longer pass through them.
            removeHandlers(channel.pipeline());
            channel.disconnect().addListener((Future<Void> future) ->
                    Logger.logDebug(TAG, "disconnect future finish: " + future));
            channel.close().addListener((Future<Void> future) ->
                    Logger.logDebug(TAG, "close future finish:" + future));
        } catch (Exception e) {
            // Errors are logged and swallowed, so one bad channel does not stop closeOthers from
            // closing the rest.
            e.printStackTrace();
            Logger.logError(TAG, "closeChannel", e);
        }
    }

    private void removeHandlers(ChannelPipeline pipeline) {
        if (pipeline == null) {
            return;
        }
        for (String name : pipeline.names()) {
            ChannelHandler handler = pipeline.get(name);
            if (handler != null && handler instanceof ClientComponent) {
                pipeline.remove(name);
            }
        }
    }

    @Override
    public synchronized boolean isConnecting() {
        for (ChannelFuture future : futures) {
            // True while any attempt of the latest connect is still pending, even after another
            // attempt has already won.
            if (!future.isDone()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void cancel() {
        for (ChannelFuture future : futures) {
            if (!future.isDone()) {
                Utils.cancelFuture(future);
            }
        }
    }
}
