/*
 * Listener that receives a scroll offset and an alpha, both as floats.
 */
package com.ralmevia.queen.topic.callback;

public interface ScrollOffsetListener {
    void onScrollOffset(float offset);

    void onScrollAlpha(float alpha);
}
