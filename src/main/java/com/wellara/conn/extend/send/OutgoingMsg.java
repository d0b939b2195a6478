/*
 * Describes one message to send: command id, JSON payload, id for matching the reply, reply
 * timeout and retry settings. All fields are final except callback, which MsgSender replaces with
 * wrappers. Instances come from the builder, which fills in defaults: retries off, 3 retries,
 * 1-second delay, 3-second timeout and a generated id.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.NonNull;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class OutgoingMsg {

    @NonNull
    public final JSONObject payload;
    @NonNull
    public final UInt16 cmdId;
    /**
     * Volatile because MsgSender reassigns it while scheduler and message-listener threads read
     * it.
     */
    @NonNull
    public volatile SendCallback callback;
    public final boolean retryEnabled;
    /**
     * Resends after the first attempt, used only when retryEnabled; 3 allows up to four sends in
     * all.
     */
    public final int maxRetries;
    public final int retryDelaySeconds;
    /**
     * Zero or less means no reply timeout in a single send; sending with retry requires a positive
     * value.
     */
    public final int timeoutSeconds;
    /**
     * When empty or null, no id is written and no reply is awaited, so success is never reported.
     */
    public final String msgId;

    OutgoingMsg(@NonNull UInt16 cmdId,
                @NonNull JSONObject payload, @NonNull SendCallback callback, String msgId,
                int timeoutSeconds,
                boolean retryEnabled, int maxRetries, int retryDelaySeconds) {
        this.payload = payload;
        this.cmdId = cmdId;
        this.callback = callback;
        this.msgId = msgId;
        this.timeoutSeconds = timeoutSeconds;
        this.retryEnabled = retryEnabled;
        this.maxRetries = maxRetries;
        this.retryDelaySeconds = retryDelaySeconds;
    }

    public static OutgoingMsgBuilder builder(@NonNull UInt16 cmdId, @NonNull JSONObject payload) {
        return new OutgoingMsgBuilder(cmdId, payload);
    }

    public static class OutgoingMsgBuilder {
        /**
         * Static, so ids are unique across all builders: "conn-msg-0", "conn-msg-1" and so on.
         */
        private static final AtomicInteger idCounter = new AtomicInteger(0);

        private boolean retryEnabled = false;

        private int maxRetries = 3;

        private int retryDelaySeconds = 1;

        private int timeoutSeconds = 3;

        /**
         * Drawn when the builder is created, so a later setMsgId leaves that counter value unused.
         */
        private String msgId = generateId();

        private SendCallback callback = SendCallback.NOOP;

        @NonNull
        private final UInt16 cmdId;

        private String generateId() {
            return "conn-msg-" + idCounter.getAndIncrement();
        }

        @NonNull
        private final JSONObject payload;

        OutgoingMsgBuilder(@NonNull UInt16 cmdId, @NonNull JSONObject payload) {
            this.cmdId = cmdId;
            this.payload = payload;
        }

        public OutgoingMsgBuilder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public OutgoingMsgBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public OutgoingMsgBuilder setRetryDelaySeconds(int retryDelaySeconds) {
            this.retryDelaySeconds = retryDelaySeconds;
            return this;
        }

        public OutgoingMsgBuilder setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public OutgoingMsgBuilder setMsgId(String msgId) {
            this.msgId = msgId;
            return this;
        }

        public OutgoingMsgBuilder setCallback(SendCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Calling build twice gives two messages sharing the same msgId, because the id is fixed
         * per builder.
         */
        public OutgoingMsg build() {
            return new OutgoingMsg(cmdId, payload, callback, msgId, timeoutSeconds, retryEnabled, maxRetries, retryDelaySeconds);
        }

    }

}
