/*
 * Sends JSON messages over the current connection and reports the result once a reply with the
 * same id arrives, a timeout passes or sending fails, optionally resending after a delay. send
 * wraps the caller's callback, and sendWithRetry wraps it again, so each failure reaches the
 * caller, then pending-entry bookkeeping, then the retry decision. sendOnce performs one attempt
 * and returns a handle that detaches its reply listener and timeout. Handles are kept by msgId in
 * pendingSends and in per-message retry lists, all guarded by this object's lock, so cancel,
 * cancelAll and scheduler threads can act on them together.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.dispatch.MsgObserver;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;
import com.wellara.conn.ua.UaConnection;
import com.wellara.conn.ua.UaConnectionManager;
import com.wellara.conn.ua.UaMsgCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * 消息发送器
 * <p>
 * 封装消息的发送、及其重试机制等
 */
public class MsgSender {

    private static final String TAG = "SendEx";

    private final MsgIdProcessor idHandler;

    /**
     * Handles of sends still awaiting a result, keyed by msgId; a second send with the same msgId
     * overwrites the first entry, and cancel(id) then reaches only the newer one.
     */
    @GuardedBy("this")
    private final Map<String, Cancellable2> pendingSends = new HashMap<>();

    public MsgSender() {
        this(MsgIdHelper.INSTANCE);
    }

    public MsgSender(MsgIdProcessor idHandler) {
        this.idHandler = idHandler;
    }

    public void send(@NonNull OutgoingMsg outgoingMsg) {
        final SendCallback previous = outgoingMsg.callback;
        final AtomicInteger failures = new AtomicInteger(0);
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicReference<Cancellable2> handle = new AtomicReference<>(null);
        outgoingMsg.callback = new SendCallback() {
            @Override
            public void onFailure(int errCode, Throwable throwable) {
                previous.onFailure(errCode, throwable);
                // Same count as the retry wrapper: after maxRetries + 1 failures no retry follows.
                if (!outgoingMsg.retryEnabled
                        || failures.incrementAndGet() > outgoingMsg.maxRetries) {
                    // With maxRetries 3, failures one to three keep the entry while retries are
                    // scheduled; the fourth, which gets no retry, removes it.
                    forget(outgoingMsg.msgId, finished, handle);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                previous.onSuccess(response);
                forget(outgoingMsg.msgId, finished, handle);
            }
        };
        Cancellable2 cancellable = !outgoingMsg.retryEnabled
                ? sendOnce(outgoingMsg)
                : sendWithRetry(outgoingMsg);

        // sendOnce can report a result synchronously, such as ERR_NO_CONNECTION, before the handle
        // exists; forget then only marks the send finished, and this check keeps that
        // already-ended send out of pendingSends.
        synchronized (this) {
            handle.set(cancellable);
            if (!finished.get()) {
                pendingSends.put(outgoingMsg.msgId, cancellable);
            }
        }
    }

    /**
     * Removes the entry only while it still holds this send's own handle, so an older send ending
     * does not drop a newer send registered under the same msgId.
     */
    private void forget(String msgId, AtomicBoolean finished, AtomicReference<Cancellable2> handle) {
        synchronized (this) {
            finished.set(true);
            if (handle.get() != null && pendingSends.get(msgId) == handle.get()) {
                pendingSends.remove(msgId);
            }
        }
    }

    /**
     * Locked because retries add handles from the scheduler thread while the retry handle's
     * cancel() iterates the same list.
     */
    private void addCancellable(List<Cancellable2> cancellables, Cancellable2 cancellable) {
        synchronized (this) {
            cancellables.add(cancellable);
        }
    }

    /**
     * A retry handle's cancel() takes this same lock again, which Java monitors allow because the
     * thread already holds it.
     */
    public void cancelAll() {
        synchronized (this) {
            Iterator<Cancellable2> it = pendingSends.values().iterator();
            while (it.hasNext()) {
                Cancellable2 p = it.next();
                p.cancel();
            }
            pendingSends.clear();
        }
    }

    public void cancel(String id) {
        synchronized (this) {
            Cancellable2 pending = pendingSends.remove(id);
            if (pending != null) {
                pending.cancel();
            }
        }
    }

    /**
     * On each failure, up to maxRetries times, schedules another sendOnce after retryDelaySeconds;
     * the returned handle cancels the first attempt, every scheduled retry and every retried
     * attempt.
     */
    private Cancellable2 sendWithRetry(OutgoingMsg outgoingMsg) {
        // A positive timeout is required because a reply that never arrives becomes a failure, and
        // so a retry, only through the timeout.
        Utils.checkState(outgoingMsg.timeoutSeconds > 0);
        Utils.checkArgument(outgoingMsg.retryDelaySeconds > 0);
        Utils.checkArgument(outgoingMsg.maxRetries > 0);

        final AtomicInteger retryCnt = new AtomicInteger(0);
        final List<Cancellable2> activeFutures = new ArrayList<>();
        {
            final SendCallback previous = outgoingMsg.callback;
            outgoingMsg.callback = new SendCallback() {
                @Override
                public void onFailure(int errCode, Throwable throwable) {
                    previous.onFailure(errCode, throwable);
                    // Counts from zero: with maxRetries 3, failures with counts 0, 1 and 2
                    // schedule retries and the fourth does not.
                    if (retryCnt.getAndIncrement() < outgoingMsg.maxRetries) {
                        final ScheduledFuture<?> retryFuture = Config.scheduler().schedule(
                                () -> retry(outgoingMsg, activeFutures),
                                outgoingMsg.retryDelaySeconds, TimeUnit.SECONDS
                        );
                        // A scheduled retry is cancelled only if it has not yet run; once run, its
                        // attempt's own handle is tracked instead.
                        addCancellable(activeFutures, Cancellable2.fromRunnable(
                                () -> cancelFuture(retryFuture)));
                    }
                }

                private void retry(OutgoingMsg outgoingMsg, List<Cancellable2> cancellables) {
                    Cancellable2 cancellable = sendOnce(outgoingMsg);
                    addCancellable(cancellables, cancellable);
                }

                private void cancelFuture(ScheduledFuture<?> future) {
                    if (!future.isDone())
                        future.cancel(true);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    previous.onSuccess(response);
                }
            };
        }

        Cancellable2 cancellable = sendOnce(outgoingMsg);
        addCancellable(activeFutures, cancellable);

        // send stores this handle in pendingSends; it cancels each tracked handle not already
        // cancelled.
        return new Cancellable2() {
            @Override
            public void cancel() {
                super.cancel();
                synchronized (MsgSender.this) {
                    Iterator<Cancellable2> it = activeFutures.iterator();
                    while (it.hasNext()) {
                        Cancellable2 c = it.next();
                        if (!c.isCancelled()) {
                            c.cancel();
                        }
                    }
                }
            }
        };
    }

    /**
     * msg.callback is read at the moment of each result, so the wrappers installed by send and
     * sendWithRetry receive it.
     */
    private Cancellable2 sendOnce(final OutgoingMsg msg) {
        final UaConnection conn = UaConnectionManager.getConnection();
        if (conn == null) {
            msg.callback.onFailure(SendCallback.ERR_NO_CONNECTION, null);
            return Cancellable2.NOOP;
        }

        if (!TextUtils.isEmpty(msg.msgId)) {
            idHandler.assignId(msg, msg.msgId);
        }

        conn.sendJson(msg.cmdId, msg.payload, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int errCode, Throwable throwable) {
                // Any transport error becomes ERR_SEND_FAILED, dropping the connection's own error
                // code.
                msg.callback.onFailure(SendCallback.ERR_SEND_FAILED, throwable);
            }

            @Override
            public void onSuccess() {
                Logger.logWarn(TAG, "发送成功, msg: " + msg.msgId);
            }
        });

        // Without an id no reply can be matched, so no listener or timeout is set and only
        // failures can be reported.
        if (TextUtils.isEmpty(msg.msgId)) {
            Logger.logWarn(TAG, "send msg without Id, but with callback. callback.onSuccess never will call");
            return Cancellable2.NOOP;
        }

        final UaMsgCenter conn2 = UaMsgCenter.getInstance();
        final AtomicReference<ScheduledFuture<?>> timeoutFuture = new AtomicReference<>(null);
        // A matching reply stops the timeout first, then reports success, then unregisters the
        // observer; other replies are ignored.
        final MsgObserver observer = new MsgObserver() {
            @Override
            public void onNewMsg(JSONObject response) {
                if (idHandler.matchesId(msg, response)) {
                    ScheduledFuture<?> ongoing = timeoutFuture.get();
                    if (ongoing != null && !ongoing.isDone()) {
                        ongoing.cancel(true);
                    }

                    msg.callback.onSuccess(response);

                    conn2.removeListener(this);
                }
            }
        };

        // Set before the listener is added, so any reply the observer sees finds the future
        // already stored; a timeout of zero or less waits for the reply indefinitely.
        if (msg.timeoutSeconds > 0) {
            timeoutFuture.set(Config.scheduler().schedule(() -> onTimeout(conn2, observer, msg), msg.timeoutSeconds, TimeUnit.SECONDS));
        }

        conn2.addListener(observer);

        return Cancellable2.fromRunnable(() -> cancelPending(conn2, observer, timeoutFuture));
    }

    /**
     * Unregisters first, so a reply arriving later no longer reaches the observer.
     */
    private static void onTimeout(UaMsgCenter conn, MsgObserver observer, OutgoingMsg msg) {
        conn.removeListener(observer);
        msg.callback.onFailure(SendCallback.ERR_TIMEOUT, null);
    }

    private static void cancelPending(UaMsgCenter conn, MsgObserver observer, AtomicReference<ScheduledFuture<?>> timeoutFuture) {
        conn.removeListener(observer);
        ScheduledFuture<?> ongoing = timeoutFuture.get();
        if (ongoing != null && !ongoing.isDone()) {
            ongoing.cancel(true);
        }
    }
}
