/*
 * Shows the sender's own truth invite: the accept button is hidden and the title shows a waiting
 * string. All of this is set once in the init block, so every row of this type looks the same.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralmevia.chatui.messages.MessageHolders
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.quavatro.ingkee.base.utils.GlobalContext

class OutCommingTruthInviteHolder @JvmOverloads constructor(itemview: View) : MessageHolders.BaseMessageViewHolder<UiMessageEntity>(itemview) {

    init {
        val titleTv = itemview.findViewById<TextView>(R.id.btn_title)
        val button = itemview.findViewById<Button>(R.id.accept_invite_btn)
        button.visibility = View.GONE
        titleTv.visibility = View.VISIBLE
        titleTv.text = GlobalContext.getString(R.string.truth_wait)
    }

    /**
     * Binding changes nothing here, because the row's content does not depend on the message.
     */
    override fun onBind(position: Int, uiMessageEntity: UiMessageEntity?) {
    }
}
