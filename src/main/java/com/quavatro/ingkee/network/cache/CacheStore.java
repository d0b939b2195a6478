package com.quavatro.ingkee.network.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.network.http.NetworkConfig;
import com.quavatro.ingkee.network.http.ResultJsonHelper;

/**
 * Response bodies kept by cache key in the "InkeNetworkCache" preferences file. Each body is stored
 * with the time it was put (see ResultJsonHelper); get returns that wrapped form.
 */
public final class CacheStore {

    private CacheStore() {
    }

    private static SharedPreferences prefs() {
        // Every call opens the same private preferences file, so NetworkConfig must hold a context
        // before any use.
        return NetworkConfig.getContext().getSharedPreferences("InkeNetworkCache", Context.MODE_PRIVATE);
    }

    public static void put(String key, String body) {
        // apply writes to disk in the background; a get right after already sees the new value.
        prefs().edit().putString(key, ResultJsonHelper.wrapResult(body)).apply();
    }

    /**
     * The wrapped body, or null when none is kept for the key.
     */
    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static void clear() {
        // Drops every cached body at once, whatever its key.
        prefs().edit().clear().apply();
    }
}
