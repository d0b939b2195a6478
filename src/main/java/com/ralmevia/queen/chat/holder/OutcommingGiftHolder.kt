/*
 * Binds an outgoing gift message, adding the gift count formatted into the chat_gift_num string
 * after the base holder's binding.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.quavatro.ingkee.base.utils.AppContextHolder

class OutcommingGiftHolder (itemView: View) : BaseGiftHolder(itemView) {
    override fun bindMessage(position: Int, entity: UiMessageEntity?) {
        super.bindMessage(position, entity)
        // Runs after super.bindMessage, so msgGift is the newly bound gift.
        giftNum?.text = String.format(AppContextHolder.getAppContext().getString(R.string.chat_gift_num), msgGift?.count)
    }

    override fun onBind(position: Int, data: UiMessageEntity?) {
        bindMessage(position, data as UiMessageEntity?)
    }
}
