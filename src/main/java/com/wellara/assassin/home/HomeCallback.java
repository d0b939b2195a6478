package com.wellara.assassin.home;

/**
 * The host of the home page hears which tab it shows.
 */
public interface HomeCallback {
    /**
     * moodTab is true for the second tab; hidden tells whether the home page itself is hidden.
     */
    void homeChangeTab(boolean moodTab, boolean hidden);
}
