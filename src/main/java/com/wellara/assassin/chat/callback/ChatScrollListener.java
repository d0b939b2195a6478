package com.wellara.assassin.chat.callback;

/**
 * Scrolling of a conversation list: the total offset and the last step, in pixels.
 */
public interface ChatScrollListener {
    /**
     * totalScroll is the sum of the dy steps reported so far.
     */
    void onScroll(int totalScroll, int dy);
}
