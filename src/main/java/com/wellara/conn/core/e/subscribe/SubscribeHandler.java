/*
 * Sends subscribe, unsubscribe and query requests for a live id and turns SUBSCRIBE replies into
 * SubscribeResultEvents. Each send records its action and send time, and a timeout is armed only
 * after the send succeeds. A SUBSCRIBE reply cancels the timeout; if no reply comes, the timeout
 * dispatches a TimeoutEvent instead. Only the latest action and send time are kept, so when
 * requests overlap, a reply is reported against whichever request was sent last. onClosed cancels
 * the timeout.
 */
package com.wellara.conn.core.e.subscribe;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.timer.DelayedRunner;
import com.wellara.conn.core.timer.TimeoutEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import java.util.concurrent.TimeUnit;

public class SubscribeHandler implements ConnectionListener {

    private static final String TAG = "Subscribe";

    // subscribe params
    public static final UInt16 ACTION_SUBSCRIBE = UInt16.valueOf(1 << 8);
    /**
     * The action codes sit in the high byte: 1 << 8 = 256, 2 << 8 = 512, 3 << 8 = 768.
     */
    public static final UInt16 ACTION_UNSUBSCRIBE = UInt16.valueOf(2 << 8);
    public static final UInt16 ACTION_QUERY = UInt16.valueOf(3 << 8);

    private final AbstractConnection connection;

    // 订阅超时计时器
    private final DelayedRunner timeoutTimer = new DelayedRunner(Config.scheduler(), Config.getSubscribeDelay(), TimeUnit.MILLISECONDS);

    @GuardedBy("this")
    private volatile UInt16 lastAction;

    @GuardedBy("this")
    private volatile long lastSendTime;


    public SubscribeHandler(AbstractConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMessage(Protocol packet) {
        if (packet.cmd.equals(MessageCodes.SUBSCRIBE)) {
            // Any SUBSCRIBE reply cancels the timer, whether or not it succeeded.
            this.timeoutTimer.cancel();

            Logger.logDebug(TAG, "subscribe response: " + packet);
            handleResponse(packet);
        }
    }

    private void handleResponse(Protocol packet) {

        // The body is decoded only for replies that pass Utils.isSpecialPacket, and the decoded
        // response is only logged.
        if (Utils.isSpecialPacket(packet)) {
            SubscribeResponse response = SubscribeResponse.decode(packet.body);
            Logger.logInfo(TAG, "订阅回执: " + response);
        }

        // The cost is measured from the last sendWithRetry call; for example, a request sent at
        // 5000 ms and answered at 5120 ms gives 120.
        connection.dispatchEvent(new SubscribeResultEvent(lastAction, Utils.isSpecialPacket(packet), packet.rescode, Utils.elapsedRealtimeMillis() - lastSendTime));
    }

    public void unsubscribe(String liveid) {
        sendWithRetry(ACTION_UNSUBSCRIBE, liveid);
    }

    public void subscribe(String liveid) {
        sendWithRetry(ACTION_SUBSCRIBE, liveid);
    }

    public void query(String liveid) {
        sendWithRetry(ACTION_QUERY, liveid);
    }


    // 构造订阅包
    public Protocol buildSubscribePacket(String liveid) {
        // Builds the same packet that subscribe() sends, but leaves sending, timing and lastAction
        // to the caller.
        return buildPacket(ACTION_SUBSCRIBE, liveid);
    }

    private void sendWithRetry(UInt16 action, String liveid) {
        // Both values are recorded before sending, so handleResponse can report them even if the
        // reply arrives before the send callback runs.
        this.lastAction = action;
        this.lastSendTime = Utils.elapsedRealtimeMillis();

        final Protocol packet = buildPacket(action, liveid);
        connection.send(packet, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable e) {
                // A failed send is only logged: no timeout is armed and the packet is not resent.
                Logger.logError(TAG, "subscribe send fail", e);
            }

            @Override
            public void onSuccess() {
                Logger.logDebug(TAG, "subscribe send success");
                // The timer starts only once the send succeeds, and it captures the action and
                // liveid for the timeout log.
                timeoutTimer.schedule(() -> this.onTimeout(action, liveid));
            }

            private void onTimeout(UInt16 action, String liveid) {
                Logger.logInfo(TAG, "subscribe timeout: action: " + action + ", liveId: " + liveid);
                // 超时就分发一个超时事件
                sendPing();
            }
        });
    }

    // 构造数据包
    @NonNull
    private Protocol buildPacket(UInt16 action, String liveid) {
        Protocol packet = connection.newPacket(MessageCodes.SUBSCRIBE);
        SubscribeParams params = SubscribeParams.create(liveid);
        packet.body = SubscribeParams.encode(action, params);
        return packet;
    }

    private void sendPing() {
        // The delay reported is the timer's configured subscribe delay.
        TimeoutEvent event = new TimeoutEvent(2, timeoutTimer.delayMillis());
        connection.dispatchEvent(event);
    }

    @Override
    public void onClosed() {
        this.timeoutTimer.cancel();
    }
}
