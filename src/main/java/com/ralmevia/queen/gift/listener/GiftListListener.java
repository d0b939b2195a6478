/*
 * Receives gift list loading events: a start signal, a full list, and further gifts to append.
 */
package com.ralmevia.queen.gift.listener;

import com.ralmevia.queen.gift.entity.GiftEntity;

import java.util.List;

public interface GiftListListener {
    void onLoadStarted();
    void onGiftsLoaded(List<GiftEntity> gifts);
    void onGiftsAppended(List<GiftEntity> gifts);
}
