/*
 * Runs the key handshake for one connection and holds the cipher it yields. doHandshake builds an
 * RSA-encrypted request carrying a random nonce, sends it and arms a timeout. onMessage routes the
 * matching reply to handleResponse, which cancels the timeout and then either stores the key taken
 * from the RC4-decrypted body or retries. The RSA-expired, server-reboot and RC4-expired rescodes
 * also start a throttled re-handshake. Until a key is stored, encrypt and decrypt return their
 * input unchanged.
 */
package com.wellara.conn.core.handler.handshake;

import android.support.annotation.GuardedBy;
import android.support.annotation.Nullable;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.SystemCodes;
import com.wellara.conn.core.crypto.KeyedCipher;
import com.wellara.conn.core.crypto.Rc4Cipher;
import com.wellara.conn.core.crypto.RsaKey;
import com.wellara.conn.core.timer.DelayedRunner;
import com.wellara.conn.core.timer.RateLimiter;
import com.wellara.conn.core.timer.TimeoutEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.TimeUnit;

/**
 * 连接握手处理器
 */
public class HandshakeHandler implements ConnectionListener {
    private final static String TAG = "Handshake";
    private final AbstractConnection conn;
    private final UInt16 handshakeCode;

    private final RateLimiter retryPolicy = new RateLimiter(400, 1.5f, 2000);
    /**
     * doHandshake arms this timer, and handleResponse and onClosed cancel it. If it runs, sendPing
     * dispatches a TimeoutEvent.
     */
    private final DelayedRunner timer = new DelayedRunner(Config.scheduler(), Config.handshakeTimeoutMillis(), TimeUnit.MILLISECONDS);

    /**
     * 当前连接使用的加密密钥, 如果为 null, 表示没有加密
     */
    @GuardedBy("this")
    private volatile KeyedCipher cipher;

    /**
     * Set at construction and reset by each doHandshake, so a reply's cost is measured from the
     * latest request.
     */
    @GuardedBy("this")
    private volatile long handshakeStartMillis = Utils.elapsedRealtimeMillis();

    /**
     * Holds the nonce of the most recent request, which is the RC4 key for reply bodies. A reply
     * to an older request that arrives after a newer doHandshake is decrypted with the newer
     * nonce.
     */
    @GuardedBy("this")
    private volatile String sessionKey = "";

    public HandshakeHandler(AbstractConnection conn, UInt16 handshakeCode) {
        this.conn = conn;
        this.handshakeCode = handshakeCode;
    }

    @Override
    public void onMessage(Protocol response) {
        // cmd is tested first, so a handshake reply never reaches the rescode branches, whatever
        // its rescode.
        if (response.cmd.equals(handshakeCode)) {
            handleResponse(response);
        } else if (response.rescode.equals(SystemCodes.CODE_116)) {
            handleRsaExpired(response);
        } else if (response.rescode.equals(SystemCodes.CODE_113)) { // 需要重新握手
            reHandshake("server reboot");
        } else if (response.rescode.equals(SystemCodes.CODE_115)) { // 需要重新握手
            reHandshake("rc4 expired");
        }
    }

    private void handleResponse(Protocol response) {
        Logger.logInfo(TAG, "handshake response: " + response);
        // Reset and cancel happen before the success test, so a failed reply also stops the
        // timeout.
        retryPolicy.reset();
        timer.cancel();
        if (Utils.isSpecialPacket(response)) {
            storeKey(response);
        } else {
            Logger.logWarn(TAG, "handshake failed, retry: " + response.rescode);
            reHandshake("handshake failed");
        }
        long cost = Utils.elapsedRealtimeMillis() - handshakeStartMillis;
        // success matches the branch taken above. For example, a start at 10000 ms and a reply at
        // 10250 ms give a cost of 250. If storeKey throws, no event is sent.
        conn.dispatchEvent(new HandshakeResultEvent(Utils.isSpecialPacket(response), response.rescode, cost));
    }

    private void storeKey(Protocol response) {
        // parse throws a RuntimeException on bad JSON, and that exception propagates out of
        // onMessage.
        byte[] body = Rc4Cipher.crypt(response.body, sessionKey);
        HandshakeResponse parsed = HandshakeResponse.parse(Utils.fromBytes(body));
        // The volatile write lets encrypt and decrypt on other threads see the new key.
        cipher = new KeyedCipher(parsed.key);
    }

    private void handleRsaExpired(Protocol response) {
        byte[] body = Rc4Cipher.crypt(response.body, sessionKey);
        String jsonData = Utils.fromBytes(body);

        Logger.logWarn(TAG, "rsa key 过期, new key: " + jsonData);
        RsaKey key = RsaKey.fromJson(jsonData);
        // The new key is installed before the retry, so the next HandshakeRequest takes its
        // publicId from it.
        Config.rsaEncryptor().setKey(key);
        reHandshake("rsa key expired");
    }

    private void reHandshake(String reason) {
        Logger.logInfo(TAG, "reHandshake for reason: " + reason);
        // The handshake runs later on the scheduler through retryPolicy, not at once.
        retryPolicy.throttle(Config.scheduler(), this::doHandshake);
    }

    /**
     * 发送握手请求
     */
    public void doHandshake() {
        handshakeStartMillis = Utils.elapsedRealtimeMillis();
        Logger.logInfo(TAG, "handshake");
        Protocol protocol = buildHandshakeRequest();
        conn.send(protocol, new AbstractConnection.ResultCallback() {
            @Override
            public void onFailure(int code, @Nullable Throwable exception) {
                Logger.logError(TAG, "send handshake request fail, code:" + code, exception);
            }

            @Override
            public void onSuccess() {
                Logger.logInfo(TAG, "send handshake request success");
            }
        });
        // The timeout is armed whatever the send outcome, because a send failure is only logged.
        timer.schedule(this::sendPing);
    }

    private void sendPing() {
        // Code 0 marks a handshake timeout, and the event carries the timer's delay.
        TimeoutEvent event = new TimeoutEvent(0, timer.delayMillis());
        conn.dispatchEvent(event);
    }

    @Override
    public void onClosed() {
        timer.cancel();
        retryPolicy.reset();
    }

    private Protocol buildHandshakeRequest() {
        Protocol protocol = conn.newPacket(handshakeCode);
        HandshakeRequest request = new HandshakeRequest(conn.getUid());
        // The nonce is stored before the request is sent, because reply decryption depends on it.
        this.sessionKey = request.nonce;
        ByteBuf buffer = Unpooled.buffer();
        try {
            request.writeTo(buffer);
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.readBytes(bytes);
            protocol.body = bytes;
            protocol.bodyLength = UInt16.valueOf(bytes.length);
        } finally {
            // Runs even if writeTo throws, so the buffer is always released.
            buffer.clear();
            ReferenceCountUtil.release(buffer);
        }
        return protocol;
    }

    public byte[] encrypt(byte[] bytes) {
        // Reading the volatile once means the null check and the call use the same cipher.
        KeyedCipher cipher = this.cipher;
        return cipher != null ? cipher.encrypt(bytes) : bytes;
    }

    public byte[] decrypt(byte[] bytes) {
        KeyedCipher cipher = this.cipher;
        return cipher != null ? cipher.decrypt(bytes) : bytes;
    }
}
