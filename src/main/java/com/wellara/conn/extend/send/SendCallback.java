/*
 * Receives the outcome of one send: onSuccess with the matching reply, or onFailure with one of
 * the negative codes; NOOP ignores both and is the builder's default.
 */
package com.wellara.conn.extend.send;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface SendCallback {

    /**
     * No connection available, transport send failed, and no matching reply within the timeout.
     */
    int ERR_NO_CONNECTION = -1;
    int ERR_SEND_FAILED = -2;
    int ERR_TIMEOUT = -3;

    void onSuccess(JSONObject response);

    /**
     * @param throwable the cause, may be <tt>null</tt>
     */
    void onFailure(int errCode, @Nullable Throwable throwable);

    SendCallback NOOP = new SendCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            // no-op
        }

        @Override
        public void onFailure(int errCode, @Nullable Throwable throwable) {
            // no-op
        }
    };

}
