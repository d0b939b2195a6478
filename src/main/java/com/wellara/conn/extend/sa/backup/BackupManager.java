/*
 * Runs an HTTP polling fallback for a broadcast connection. A subscribe event or a failed connect
 * schedules a start 4 seconds later. The start posts the encoded subscribe packet to a URL
 * resolved from the slot, then feeds the returned frames through the same decoding, deduplication
 * and dispatch path that the connection uses. All polling runs on one static single-thread
 * scheduler whose thread is named after TAG, and checkThread enforces this. Subscribe results,
 * unsubscribes, channel activation and close clear the active flag and cancel both pending
 * futures. Each poll reschedules itself until one of doBackup's early checks returns.
 */
package com.wellara.conn.extend.sa.backup;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellara.conn.broadcast.BroadcastConnection;
import com.wellara.conn.broadcast.BroadcastEventHub;
import com.wellara.conn.broadcast.BroadcastSubscribeEvent;
import com.wellara.conn.broadcast.BroadcastUnsubscribeEvent;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.codec.BodyDecoder;
import com.wellara.conn.core.codec.FrameDecoder;
import com.wellara.conn.core.codec.FrameEncoder;
import com.wellara.conn.core.dedupe.MsgIdWindow;
import com.wellara.conn.core.dedupe.UniqueInboundHandler;
import com.wellara.conn.core.dedupe.UniqueOutboundHandler;
import com.wellara.conn.core.e.subscribe.SubscribeResultEvent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xin.banana.util.ChainableConsumer;

import static com.wellara.conn.core.util.Logger.logDebug;
import static com.wellara.conn.core.util.Logger.logError;
import static com.wellara.conn.core.util.Logger.logInfo;
import static com.wellara.conn.core.util.Utils.isNetworkConnected;

@SuppressWarnings("WeakerAccess")
public class BackupManager implements ConnectionListener {

    private static final String TAG = "SaBackup";

    @NonNull
    private final BroadcastConnection connection;
    @NonNull
    private final FrameDecoder decoder;
    @NonNull
    private final BodyDecoder handler;
    /**
     * 丢消息兜底策略 （whenRead）
     */
    @NonNull
    private final UniqueInboundHandler filter;
    /**
     * 丢消息兜底策略 （whenWrite）
     */
    @NonNull
    private final UniqueOutboundHandler encoder;
    @NonNull
    private final FrameEncoder serializer;
    private volatile boolean active = false;
    /**
     * This scheduler is shared by every instance. Its only thread is named TAG, which checkThread
     * tests for, so polling steps never run in parallel.
     */
    private static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, TAG));
    @GuardedBy("this")
    private Future<?> scheduledTask;

    /**
     * Holds the next scheduled doBackup poll. Every poll replaces it.
     */
    private volatile Future<?> retryTask = null;

    /**
     * Counts the frames decoded from the most recent HTTP response, duplicates included. It is
     * static, so all instances share it.
     */
    public volatile static int messageCount;

    public BackupManager(@NonNull BroadcastConnection connection) {
        this.connection = connection;
        // The inbound filter and the outbound encoder share this one window. The max id attached
        // to requests and the duplicate check on responses therefore work from the same state.
        MsgIdWindow retryPolicy = connection.getMsgIdWindow();
        this.decoder = new FrameDecoder();
        this.handler = new BodyDecoder(connection);
        this.filter = new UniqueInboundHandler(retryPolicy);
        this.encoder = new UniqueOutboundHandler(retryPolicy);
        this.serializer = new FrameEncoder();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof BroadcastSubscribeEvent) {
            /* 延时备份 */
            scheduleBackup();
        } else if (event instanceof SubscribeResultEvent) {
            /* 订阅结果返回，cancel */
            cancelBackup();
        } else if (event instanceof BroadcastUnsubscribeEvent) {
            cancelBackup();
        }
    }

    @Override
    public void onConnectFailed(Throwable cause, long elapsedTime) {
        // A failed connect starts the fallback after the same 4-second delay as a subscribe.
        scheduleBackup();
    }

    /**
     * At most one pending start: a second call while the 4-second delay is still pending, or
     * while polling continues, is ignored.
     */
    private void scheduleBackup() {
        // ignore multi invoke
        Future<?> retry = retryTask;
        if ((scheduledTask == null || scheduledTask.isDone())
                && (retry == null || retry.isDone())) {
            scheduledTask = scheduler.schedule(this::begin, 4, TimeUnit.SECONDS);
            return;
        }
    }

    private void begin() {
        // This is the only place active is set. cancelBackup clears it, and then the next doBackup
        // returns without rescheduling.
        this.active = true;
        doBackup();
    }

    @Override
    public void onChannelActive() {
        // during channel active, we don't need backup
        cancelBackup();
    }

    @Override
    public void onClosed() {
        cancelBackup();
    }

    private void cancelBackup() {
        logInfo(TAG, "cancel");
        this.active = false;
        // cancel(true) may interrupt a poll that is in the middle of its HTTP post.
        cancelTask(scheduledTask);
        cancelTask(retryTask);
    }

    private void cancelTask(Future<?> f) {
        if (f != null && !f.isDone()) {
            f.cancel(true);
        }
    }

    /**
     * 发起 Http 订阅请求
     */
    private void doBackup() {// invoke in Thread("SaBackup")
        checkThread();
        // Each early return below schedules nothing and so ends the loop. For example, losing
        // network stops polling until scheduleBackup runs again.
        if (connection.isShutdown()) {
            logDebug(TAG, "conn hasShutdown");
            return;
        }
        if (connection.isAlive()) {
            logDebug(TAG, "channelActive, no need backup");
            return;
        }
        if (!isNetworkConnected()) {
            logDebug(TAG, "网络未连接，不发送请求");
            return;
        }
        if (!active) {
            logDebug(TAG, "has canceled");
            return;
        }
        // The URL is resolved on every poll from the connection's slot. An empty or null result
        // also ends polling.
        String url = BackupConfig.getInstance().serverResolver
                            .apply(connection.getSlot());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            byte[] backupRequest = buildRequest();
            logInfo(TAG, "backupRequest, slot: " + connection.getSlot() + ", liveId: " + connection.getLiveId());
            byte[] backupResponse = BackupConfig.createChannel()
                                            .post(url, backupRequest);
            // A null body is skipped, but polling still continues below.
            if (backupResponse != null) {
                handleResponse(backupResponse);
            }
            // 短暂休眠，继续 Http 订阅
            retryTask = scheduler.schedule(this::doBackup,
                    1000L / 5L, TimeUnit.MILLISECONDS);

        } catch (final Exception e) {
            logError(TAG, "http 备份失败", e);
            // Any exception, including HttpBackupException from the channel, retries after 3
            // seconds instead.
            retryTask = scheduler.schedule(this::doBackup,
                    3, TimeUnit.SECONDS);
        }
    }

    private byte[] buildRequest() {
        checkThread();
        Protocol request = connection.getSubscribePacket();
        // MAX_ID
        encoder.attachMaxId(request);
        // marshall
        ByteBuf buf = serializer.encode(request);
        // Returns the encoded buffer's backing array.
        return buf.array();
    }

    private void handleResponse(byte[] rspBody) {
        checkThread();

        logDebug(TAG, "success: " + rspBody.length);
        // unmarshall
        try {
            // If decoding throws, messageCount keeps its old value. Frames dispatched before the
            // error stay dispatched.
            messageCount = decodeMessages(rspBody, BackupManager::dispatch);
        } catch (Exception e) {
            logError(TAG, "解析回执消息失败", e);
        }
    }

    private static void dispatch(@NonNull Protocol msg) {
        BroadcastEventHub.getInstance().dispatch(msg);
    }

    private int decodeMessages(byte[] bytes,
                               ChainableConsumer<Protocol> consumer) throws Exception {
        checkThread();

        int cnt = 0;
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        try {
            Protocol msg;
            // decode returns null once no full frame is left, which ends the loop.
            while (null != (msg = decoder.decode(null, buf))) {
                cnt++;
                // The handler sees every frame, duplicates included, before the filter decides
                // whether to dispatch it.
                handler.handle(msg);
                if (!filter.isDuplicate(msg)) {
                    logDebug(TAG, "http 备份收到msg: " + msg);
                    consumer.accept(msg);
                }
            }
        } finally {
            // Released in finally so the wrapped buffer is freed even when decoding throws.
            ReferenceCountUtil.release(buf);
        }
        return cnt;
    }

    private void checkThread() {
        // The scheduler's thread factory names its thread TAG. A call from any other thread fails
        // at once.
        if (!Thread.currentThread().getName().equals(TAG)) {
            throw new RuntimeException("impossible-validate-thread-contract");
        }
    }
}
