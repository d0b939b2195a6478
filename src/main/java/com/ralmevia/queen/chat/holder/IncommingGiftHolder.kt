/*
 * Shows a received gift message. On top of what the base gift holder binds, it adds the gift's
 * point text and a count line formatted with the received-count string resource.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.quavatro.ingkee.base.utils.GlobalContext

class IncommingGiftHolder(itemView: View) : BaseGiftHolder(itemView) {
    var pointTv: TextView? = itemView.findViewById(R.id.point_tv)

    override fun onBind(position: Int, uiMessageEntity: UiMessageEntity?) {
        super.onBind(position, uiMessageEntity)
        pointTv?.let {
            it.text = msgGift?.point_text
        }
        giftNum?.let {
            it.text = String.format(GlobalContext.getAppContext().getString(R.string.chat_gift_num_receive), msgGift?.count)
        }
    }
}
