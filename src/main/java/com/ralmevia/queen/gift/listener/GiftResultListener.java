/*
 * Reports how a gift was handled: accepted or rejected with the gift, or an error with a user id
 * and a message.
 */
package com.ralmevia.queen.gift.listener;

import android.support.annotation.NonNull;

import com.ralmevia.queen.gift.entity.GiftEntity;

public interface GiftResultListener {

    /**
     * 礼物处理完成
     */
    void onGiftAccepted(@NonNull GiftEntity giftEntity);


    /**
     * 礼物被拒
     */
    void onGiftRejected(@NonNull GiftEntity giftEntity);

    /**
     * 礼物处理失败
     */
    void onError(int userId, String errorMsg);
}
