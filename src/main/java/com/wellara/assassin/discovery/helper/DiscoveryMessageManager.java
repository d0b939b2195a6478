package com.wellara.assassin.discovery.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids of the IM messages a BOOM video was sent in, by video and target, so a later withdrawal
 * can delete them.
 */
public class DiscoveryMessageManager {
    /**
     * Both methods lock the instance, since the HashMap itself is not thread-safe.
     */
    private static final DiscoveryMessageManager INSTANCE = new DiscoveryMessageManager();

    /**
     * Keys are videoUrl + "|" + target.
     */
    private final Map<String, Integer> messageIds = new HashMap<>();

    public static DiscoveryMessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second save for the same video and target replaces the earlier id.
     */
    public synchronized void saveMessageId(String videoUrl, String target, int messageId) {
        messageIds.put(videoUrl + "|" + target, messageId);
    }

    /**
     * 0 when no message of the video was sent to target.
     */
    public synchronized int findMessageId(String videoUrl, String target) {
        Integer id = messageIds.get(videoUrl + "|" + target);
        return id == null ? 0 : id;
    }
}
