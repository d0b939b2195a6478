/*
 * Single callback telling the listener that gift data has changed and needs refreshing.
 */
package com.ralmevia.queen.gift.listener;

public interface GiftRefreshListener {
    /**
     * 刷新礼物数据
     */
    void onDataChanged();
}
