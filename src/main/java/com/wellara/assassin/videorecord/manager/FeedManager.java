package com.wellara.assassin.videorecord.manager;

import com.wellara.assassin.discovery.model.FeedInfo;

/**
 * The feed the video browser opens with.
 */
public class FeedManager {
    private static final FeedManager INSTANCE = new FeedManager();

    /**
     * Null until set. There is one shared value, so each set replaces the feed the next browser
     * opens with.
     */
    private FeedInfo currentFeed;

    public static FeedManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentFeed(FeedInfo feed) {
        this.currentFeed = feed;
    }

    public FeedInfo getCurrentFeed() {
        return currentFeed;
    }
}
