package com.wellara.assassin.topic;

/**
 * The switch TopicRecView reads for its card page. Nothing in the app turns it on, so it stays off.
 */
public final class TopicSwitchHelper {
    public static final TopicSwitchHelper INSTANCE = new TopicSwitchHelper();

    /**
     * Nothing sets it, so it keeps its default, false.
     */
    private boolean enabled;

    private TopicSwitchHelper() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
