/*
 * Binds gift chat messages to a row view. The constructor looks up the gift image, count and name
 * views, and each onBind call hands its message to bindMessage. bindMessage stores the message's
 * gift in msgGift, shows the sender avatar through the inherited image loader, sets the gift name
 * and loads the gift picture from its URL. Both bindMessage and the view fields are open to
 * subclasses.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.chatui.messages.MessageHolders
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.ralmevia.queen.chat.entity.msg_entity.MsgGift
import com.ralmevia.queen.util.ImageLoadUtils

open class BaseGiftHolder(itemview: View) : MessageHolders.BaseMessageViewHolder<UiMessageEntity>(itemview) {

    private val userAvatar: ImageView? = itemView.findViewById(R.id.messageUserAvatar)
    var giftImage: SimpleDraweeView? = null
    var giftNum: TextView? = null
    var giftName: TextView? = null
    var msgGift: MsgGift? = null

    override fun onBind(position: Int, data: UiMessageEntity?) {
        bindMessage(position, data)
    }

    init {
        giftImage = itemview.findViewById(R.id.gift_image)
        giftNum = itemview.findViewById(R.id.gift_num)
        giftName = itemview.findViewById(R.id.gift_name)
    }

    open fun bindMessage(position: Int, entity: UiMessageEntity?) {
        // If the entity or its gift is missing, it returns before touching any view, so the row
        // keeps whatever it showed before.
        if (entity == null || entity.msgGift == null) {
            return
        }
        msgGift = entity.msgGift
        userAvatar?.let {
            it.visibility = View.VISIBLE
            if (imageLoader != null) {
                imageLoader.loadImage(it, entity.msgUiUser.avatar, 2)
            }
        }
        giftName?.text = msgGift?.gift_name
        loadGiftImage(msgGift?.gift_url)
    }

    private fun loadGiftImage(giftUrl: String?) {
        // A null URL skips loading, and the image view is left as it was.
        if (giftUrl == null) {
            return
        }
        ImageLoadUtils.loadPicWithListener(giftUrl, giftImage, null)
    }
}
