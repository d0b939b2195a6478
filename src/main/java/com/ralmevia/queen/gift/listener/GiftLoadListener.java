/*
 * Marks the start and the finish of a gift load with two notifications.
 */
package com.ralmevia.queen.gift.listener;

public interface GiftLoadListener {
    /**
     * 加载开始
     */
    void onStart();

    /**
     * 加载完成
     */
    void onFinish();
}
