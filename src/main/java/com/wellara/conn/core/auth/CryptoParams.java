/*
 * Immutable holder for the key, run code and time read from one JSON object. fromJson uses
 * optString and optLong, so missing fields become empty strings or zero instead of throwing.
 */
package com.wellara.conn.core.auth;

import org.json.JSONObject;

public class CryptoParams {
    public final String key;
    public final String runCode;
    public final long time;
 
    public static CryptoParams fromJson(JSONObject data) {
        String key = data.optString("key");
        // The JSON field is spelled "runcode" in lowercase, unlike the Java field name.
        String runCode = data.optString("runcode");
        long time = data.optLong("time");
        return new CryptoParams(key, runCode, time);
    }

    public CryptoParams(String key, String runCode, long time) {
        this.key = key;
        this.runCode = runCode;
        this.time = time;
    }
}
