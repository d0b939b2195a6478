/*
 * Reports when a gift, identified by its integer id, is selected or deselected.
 */
package com.ralmevia.queen.gift.listener;

public interface GiftSelectionListener {

    void onGiftSelected(int giftId);

    /**
     * 礼物取消被选中的状态
     */
    void onGiftDeselected(int giftId);
}
