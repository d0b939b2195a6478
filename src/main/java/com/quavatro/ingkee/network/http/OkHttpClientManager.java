package com.quavatro.ingkee.network.http;

import okhttp3.OkHttpClient;

/**
 * The configured client, for callers outside the request manager.
 */
public final class OkHttpClientManager {

    private OkHttpClientManager() {
    }

    /**
     * Asks NetworkConfig on every call rather than keeping its own client.
     */
    public static OkHttpClient getClient() {
        return NetworkConfig.getClient();
    }
}
