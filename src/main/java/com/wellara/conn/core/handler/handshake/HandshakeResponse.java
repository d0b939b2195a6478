/*
 * Parses the decrypted handshake reply JSON and keeps its "key" string for HandshakeHandler to
 * build the cipher.
 */
package com.wellara.conn.core.handler.handshake;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeResponse {
    final String key;

    private HandshakeResponse(String key) {
        this.key = key;
    }

    static HandshakeResponse parse(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String key = object.getString("key");
            return new HandshakeResponse(key);
        } catch (JSONException e) {
            // Malformed JSON or a missing "key" surfaces as an unchecked exception to the caller.
            throw new RuntimeException("impossible", e);
        }
    }

    @Override
    public String toString() {
        return "Response{" + "key='" + key + '\'' + '}';
    }
}
