/*
 * Sends a heartbeat packet on a fixed schedule once onDestroyed fires, and stops it on onClosed.
 * Each incoming packet whose cmd matches heartbeatCode dispatches a HeartbeatEvent with the time
 * since the last send that reported success. startHeartbeat and stopHeartbeat are synchronized on
 * the handler, so at most one scheduled task exists.
 */
package com.wellara.conn.core.handler.heartbeat;

import android.support.annotation.GuardedBy;
import android.support.annotation.Nullable;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 心跳检测处理器
 */
public class HeartbeatHandler implements ConnectionListener {

    private final static String TAG = "Heartbeat";

    private final AbstractConnection conn;
    private final long intervalSeconds;
    private final UInt16 heartbeatCode;
    /**
     * Starts at construction, so a reply that arrives before any successful send is timed from
     * creation.
     */
    private volatile long lastAckMillis = Utils.elapsedRealtimeMillis();
    @GuardedBy("this")
    private volatile ScheduledFuture<?> heartbeatTask;

    /**
     * 创建心跳检测处理器
     *
     * @param intervalSeconds 心跳的发送时间间隔, 单位: 秒
     * @param heartbeatCode   心跳的 DO 数字码
     */
    public HeartbeatHandler(AbstractConnection conn, long intervalSeconds, UInt16 heartbeatCode) {
        this.conn = conn;
        this.intervalSeconds = intervalSeconds;
        this.heartbeatCode = heartbeatCode;
    }

    @Override
    public void onMessage(Protocol response) {
        if (response.cmd.equals(heartbeatCode)) {
            Logger.logDebug(TAG, "接收到心跳回包: " + response.rescode);
            // Replies are not paired with requests. The value is simply now minus the last send
            // success, so a late or extra reply still produces an event.
            conn.dispatchEvent(new HeartbeatEvent(Utils.elapsedRealtimeMillis() - lastAckMillis));
        }
    }

    @Override
    public void onDestroyed() {
        startHeartbeat();
    }

    @Override
    public void onClosed() {
        stopHeartbeat();
    }


    private synchronized void startHeartbeat() {
        // Repeated onDestroyed calls do not stack tasks, and onClosed nulls the field so a later
        // call can restart.
        if (heartbeatTask != null) {
            return;
        }
        // The first heartbeat goes out after 2 seconds, then one every intervalSeconds.
        heartbeatTask = Config.scheduler().scheduleAtFixedRate(this::sendHeartbeat, 2, intervalSeconds, TimeUnit.SECONDS);
    }

    private void sendHeartbeat() {
        Logger.logInfo(TAG, "发送心跳, conn:" + conn);
        Protocol protocol = conn.newPacket(heartbeatCode);
        conn.send(protocol, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable exception) {
                Logger.logError(TAG, "send heartbeat failed, code: " + code, exception);
            }

            @Override
            public void onSuccess() {
                Logger.logDebug(TAG, "send heartbeat success");
                // Marks the send time, not the time of a reply from the server.
                lastAckMillis = Utils.elapsedRealtimeMillis();
            }
        });
    }

    private synchronized void stopHeartbeat() {
        Logger.logDebug(TAG, "stop heartbeat, conn:" + conn);
        if (heartbeatTask != null) {
            // Passing true may interrupt a heartbeat send that is in progress.
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }
    }
}
