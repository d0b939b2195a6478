package com.quavatro.meelivevideo.zego;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign keys of the Zego apps, as registered by the host app for each app id.
 */
public final class ZegoAppHelper {
    /**
     * Read and written only by the two static synchronized methods, so the class lock guards it.
     */
    private static final Map<Long, byte[]> SIGN_KEYS = new HashMap<>();

    private ZegoAppHelper() {
    }

    /**
     * A second registration for the same app id replaces the earlier key.
     */
    public static synchronized void registerSignKey(long appId, byte[] signKey) {
        SIGN_KEYS.put(appId, signKey);
    }

    /**
     * The key registered for the app id, or null when none was.
     */
    public static synchronized byte[] requestSignKey(long appId) {
        return SIGN_KEYS.get(appId);
    }
}
