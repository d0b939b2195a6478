/*
 * Answers a validation request started by the server, acting as a connection listener. When a
 * VALIDATE_REQUEST arrives, the message text is parsed into CryptoParams. Those params give a
 * signature through Config.sign, which is sent back with the connection's uid as
 * VALIDATE_RESPONSE. An incoming VALIDATE_RESPONSE is only logged. If parsing or building the
 * reply fails, the error is logged and nothing is sent; whether sending succeeds is reported only
 * through the callback's log lines.
 */
package com.wellara.conn.core.auth;

import android.support.annotation.Nullable;

import com.wellara.conn.Config;
import com.wellara.conn.core.AbstractConnection;
import com.wellara.conn.core.ConnectionListener;
import com.wellara.conn.core.Protocol;
import com.wellara.conn.core.constant.MessageCodes;
import com.wellara.conn.core.util.Logger;
import com.wellara.conn.core.util.Utils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理服务端发起的身份验证
 */
public class ValidateHandler implements ConnectionListener {
    private static final String TAG = "Validate";

    private final AbstractConnection connection;

    public ValidateHandler(AbstractConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMessage(Protocol protocol) {
        if (MessageCodes.VALIDATE_REQUEST.equals(protocol.cmd)) {
            Logger.logInfo(TAG, "服务端发起身份验证");
            respondValidate(protocol);
        } else if (MessageCodes.VALIDATE_RESPONSE.equals(protocol.cmd)) {
            Logger.logInfo(TAG, "接收到服务器身份验证结果: " + protocol);
        }
    }

    private void respondValidate(Protocol message) {
        try {
            // parseCrypto rejects a message it couldn't parse, and the catch below then logs it,
            // so no reply goes out.
            JSONObject response = buildAuthPayload(parseCrypto(message));
            connection.sendJson(MessageCodes.VALIDATE_RESPONSE, response, new AbstractConnection.ResultCallback() {
                @Override
                public void onFailure(int code, @Nullable Throwable error) {
                    Logger.logError(TAG, "身份验证回执消息发送失败:" + code, error);
                }

                @Override
                public void onSuccess() {
                    Logger.logInfo(TAG, "身份验证回执消息发送成功");
                }
            });
        } catch (Exception e) {
            Logger.logError(TAG, "responseValidate", e);
        }
    }

    private CryptoParams parseCrypto(Protocol message) {
        // A lambda can't assign a local variable, so the parsed value is carried out in an
        // AtomicReference that starts as null.
        AtomicReference<CryptoParams> params = new AtomicReference<>(null);
        Utils.parseJson(message.text, data -> storeParams(params, data));
        CryptoParams result = params.get();
        // A null here means parseJson never handed an object to the callback.
        Utils.checkState(result != null, "解析crypto失败");
        return result;
    }

    private static void storeParams(AtomicReference<CryptoParams> ref, JSONObject data) {
        // compareAndSet from null keeps only the first parsed object if the callback runs more
        // than once.
        ref.compareAndSet(null, CryptoParams.fromJson(data));
    }

    /**
     * 返回 uid 和 sign
     */
    private JSONObject buildAuthPayload(CryptoParams params) throws JSONException {
        // The reply body has exactly two fields: "uid" and "sign".
        JSONObject data = new JSONObject();
        data.put("uid", connection.getUid().value);
        data.put("sign", Config.sign(params));
        return data;
    }
}
