/*
 * Handles server pushes and their acknowledgements. PUSH and SYNC_PUSH packets are relayed to
 * PushEventBus. For DATA packets, the task ids flagged needack are collected from the JSON text
 * and acknowledged in one PUSH_ACK packet tagged with the push's type string. After each
 * successful handshake a SYNC_PUSH request is scheduled after a random delay, and only the most
 * recent request is kept pending; onClosed cancels it. The syncFuture field is the only mutable
 * state, and it is touched only inside synchronized blocks.
 */
package com.wellara.conn.core.e.push;

import android.support.annotation.GuardedBy;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.ConnTypes;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.handler.handshake.HandshakeResultEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送处理器
 */
public class PushHandler implements ConnectionListener {

    private static final String TAG = "Push";

    /**
     * Maps the two push commands to the type string written into each ack item; commands absent
     * from the map are not treated as pushes.
     */
    private static final Map<UInt16, String> pushTypeMap = new HashMap<>();

    static {
        pushTypeMap.put(MessageCodes.PUSH, "3");
        pushTypeMap.put(MessageCodes.SYNC_PUSH, "4");
    }

    private final AbstractConnection connection;

    @GuardedBy("this")
    private ScheduledFuture<?> syncFuture;

    public PushHandler(AbstractConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMessage(Protocol packet) {
        final String type = pushTypeMap.get(packet.cmd);
        if (type != null) {
            handlePush(packet, type);
        }

        // PUSH_ACK replies from the server are only logged.
        if (MessageCodes.PUSH_ACK.equals(packet.cmd)) {
            Logger.logDebug(TAG, "推送回包消息: " + packet);
        }
    }

    // //////////////////////////////////////////////////
    // 推送
    private void handlePush(Protocol packet, String type) {

        // 记录日志
        Logger.logDebug(TAG, "接收到推送消息: " + packet);

        // 本地推送总线分发
        PushEventBus.getInstance().dispatch(packet);

        // 回包
        if (!packet.basic.equals(ConnTypes.DATA)) return;

        // A LinkedHashSet drops repeated task ids while keeping their arrival order, so each id is
        // acked once per packet; nothing is sent when the set stays empty.
        Set<String> taskIdSet = new LinkedHashSet<>();
        // 解析推送消息的json字段
        Utils.parseJson(packet.text, json -> collectTaskId(taskIdSet, json));

        if (!taskIdSet.isEmpty()) {
            sendAck(type, taskIdSet);
        }
    }

    private static void collectTaskId(Set<String> set, JSONObject json) {
        String taskId = json.optString("taskid");
        // An id is collected only when needack is true and taskid is non-empty; a missing needack
        // counts as false.
        if (json.optBoolean("needack", false) && !TextUtils.isEmpty(taskId)) {
            set.add(taskId);
        }
    }

    // 发送推送的ACK回包
    public void sendAck(String type, Iterable<String> taskIds) {
        // Example: type "3" with ids a and b gives two items, {type:"3", taskid:"a"} and
        // {type:"3", taskid:"b"}, and connection.toBusJsonArray wraps the array before it becomes
        // the body.
        String value = buildAckArray(type, taskIds);
        Protocol packet = connection.newPacket(MessageCodes.PUSH_ACK);
        // The ack is marked DATA, like the pushes that lead to it.
        packet.basic = ConnTypes.DATA;
        packet.body = Utils.toBytes(value);
        connection.send(packet, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable e) {
                Logger.logError(TAG, "推送回包消息发送失败，code: " + code, e);
            }

            @Override
            public void onSuccess() {
                Logger.logInfo(TAG, "推送回包消息发送完成");
            }
        });
    }

    private String buildAckArray(String type, Iterable<String> taskIds) {
        JSONArray array = new JSONArray();
        for (String taskId : taskIds) {
            try {
                JSONObject item = new JSONObject();
                item.put("type", type);
                item.put("taskid", taskId);
                array.put(item);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }
        return connection.toBusJsonArray(array);
    }

    // //////////////////////////////////////////////////
    // 同步推送
    @Override
    public void onEvent(Object event) {
        // 握手成功后, 延时发一个syncPush
        if (event instanceof HandshakeResultEvent && ((HandshakeResultEvent) event).success) {
            synchronized (this) {
                Utils.cancelFuture(syncFuture);
                // Cancelling before rescheduling means repeated handshakes leave a single pending
                // syncPush, fired after Utils.randomInt(1, 20) seconds.
                syncFuture = Config.scheduler().schedule(this::sendSyncPush, Utils.randomInt(1, 20), TimeUnit.SECONDS);
            }
        }
    }

    private void sendSyncPush() {
        // The sync request is sent without setting a body; only the command identifies it.
        Protocol packet = connection.newPacket(MessageCodes.SYNC_PUSH);
        connection.send(packet, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable e) {
                Logger.logError(TAG, "syncPush send fail, code: " + code, e);
            }

            @Override
            public void onSuccess() {
                Logger.logDebug(TAG, "syncPush send success");
            }
        });
    }

    @Override
    public void onClosed() {
        synchronized (this) {
            // Runs under the same lock as onEvent, so a close cannot interleave with the
            // replacement of syncFuture.
            Utils.cancelFuture(syncFuture);
        }
    }
}
