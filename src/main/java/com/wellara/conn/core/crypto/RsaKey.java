/*
 * Immutable pair of a public key id and its key string, parsed from a JSON object with an integer
 * public_id and a string public_key.
 */
package com.wellara.conn.core.crypto;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RSA密钥
 */

@Keep
public class RsaKey {

    public final int publicId;

    public final String publicKey;

    public RsaKey(int publicId, String publicKey) {
        this.publicId = publicId;
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "RsaKey{" +
                "publicId=" + publicId +
                ", publicKey='" + publicKey + '\'' +
                '}';
    }

    /**
     * Malformed JSON, a missing field or a wrong type raises JSONException, which is rethrown
     * unchecked, so callers never get a null result.
     */
    public static RsaKey fromJson(String string) {
        try {
            JSONObject jo = new JSONObject(string);
            int publicId = jo.getInt("public_id");
            String publicKey = jo.getString("public_key");
            return new RsaKey(publicId, publicKey);
        } catch (JSONException e) {
            // 不可能发生
            throw new RuntimeException("impossible", e);
        }
    }
}
