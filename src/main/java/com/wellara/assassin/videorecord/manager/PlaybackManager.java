package com.wellara.assassin.videorecord.manager;

import java.util.HashSet;
import java.util.Set;

/**
 * The videos the user has watched in this run of the app.
 */
public class PlaybackManager {
    private static final PlaybackManager INSTANCE = new PlaybackManager();

    /**
     * Only grows, and only for the life of the process. Both methods lock the instance. A null url
     * is stored like any other.
     */
    private final Set<String> watched = new HashSet<>();

    public static PlaybackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordUrl(String url) {
        watched.add(url);
    }

    public synchronized boolean contains(String url) {
        return watched.contains(url);
    }
}
