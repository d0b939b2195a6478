/*
 * Counts connection attempts, successful connections and received messages, stores timestamps of
 * key connection events, and writes it all to the log under the given tag. Every callback is
 * synchronized, so counters and timestamps change one event at a time. Counters keep accumulating
 * for the listener's whole life and are printed when onClosed runs.
 */
package com.wellara.conn.extend.stats;

import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.address.ConnectionInfo;
import com.wellara.conn.core.constant.SystemCodes;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

/**
 * 统计连接过程中的各项数据，并输出到日志
 */
public class ConnStatsListener implements ConnectionListener {

    private final String tag;

    /**
     * Never reset, so it counts messages across every connection.
     */
    private int receivedMsgCount = 0;
    private int connectCount = 0;
    private int successCount = 0;
    private long connectSuccessTime;
    private long channelActiveTime;
    private int totalConnectCost = 0;

    public ConnStatsListener(String tag) {
        this.tag = tag;
    }

    @Override
    public synchronized void onClosed() {
        Logger.logInfo(tag, "onShutdown() called");
        Logger.logInfo(tag, "stat: total receiveMsgCount: " + receivedMsgCount
                + ", totalConnectTimes: " + connectCount
                + ", successConnectTimes: " + successCount
        );
    }

    @Override
    public synchronized void onDestroyed() {
        // The first call subtracts the initial value of -1, so it logs the current elapsed time
        // plus one.
        Logger.logInfo(tag, "onConnectStart() called, cost since last connect: " + (Utils.elapsedRealtimeMillis() - lastConnectStartTime));
        lastConnectStartTime = Utils.elapsedRealtimeMillis();
        connectCount++;
    }

    /**
     * Declared volatile though read and written only inside synchronized methods.
     */
    private volatile long lastConnectStartTime = -1;

    @Override
    public synchronized void onConnected(ConnectionInfo connectionInfo, long timeCost) {
        Logger.logInfo(tag, "onConnectSuccess，addr: " + connectionInfo + ", cost: " + timeCost);
        connectSuccessTime = Utils.elapsedRealtimeMillis();
        successCount++;
        // Running total across all successful connections.
        totalConnectCost += timeCost;
    }

    @Override
    public synchronized void onReady(ConnectionInfo addr, long cost) {
        Logger.logInfo(tag, "onConnectCanceled() called with: addr = [" + addr + "], cost = [" + cost + "]");
    }

    @Override
    public synchronized void onConnectFailed(Throwable cause, long cost) {
        Logger.logInfo(tag, "onConnectFailed() called with: cause = [" + cause + "], cost = [" + cost + "]");
    }

    @Override
    public synchronized void onError(Throwable cause) {
        Logger.logInfo(tag, "onExceptionCaught() called with: cause = [" + cause + "]");
    }

    @Override
    public synchronized void onChannelActive() {
        Logger.logInfo(tag, "onChannelActive() called");
        channelActiveTime = Utils.elapsedRealtimeMillis();
    }

    @Override
    public synchronized void onChannelInactive() {
        Logger.logInfo(tag, "onChannelInActive() called");
        // If onChannelActive never ran, channelActiveTime is still 0, so the logged duration is
        // the whole elapsed time.
        Logger.logInfo(tag, "active time: "+ (Utils.elapsedRealtimeMillis() - channelActiveTime) + ", receiveMsgCount: " + receivedMsgCount);
    }

    @Override
    public synchronized void onEvent(Object evt) {
        Logger.logInfo(tag, "onUserEvent() called with: evt = [" + evt + "]");
    }

    @Override
    public synchronized void onMessage(Protocol msg) {
        receivedMsgCount++;

        // Because the count is never reset, this logs only the listener's first message ever, not
        // the first on each connection.
        if (receivedMsgCount == 1) {
            long currentTime = Utils.elapsedRealtimeMillis();
            Logger.logInfo(tag, "receive first msg, cost since connected: " + (currentTime - connectSuccessTime)
                    + ", cost since last active: " + (currentTime - channelActiveTime));
        }

        // Any response code other than SystemCodes.SUCCESS is logged as a warning; counting
        // happens either way.
        if (!msg.rescode.equals(SystemCodes.SUCCESS)) {
            Logger.logWarn(tag, "收到resCode不成功的消息: " + msg);
        }
    }
}
