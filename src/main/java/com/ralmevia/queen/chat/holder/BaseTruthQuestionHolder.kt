/*
 * Binds truth-question chat messages to a row view. The constructor looks up the label, buttons,
 * bottom layout, divider, title and question text views, and onBind hands each message to
 * bindMessage. bindMessage only stores the question in msgTruthQuestion and shows the sender
 * avatar. It writes nothing to the other views, which stay public for subclasses that override it.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralmevia.chatui.messages.MessageHolders
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthQuestion

open class BaseTruthQuestionHolder @JvmOverloads constructor(itemview: View) :
        MessageHolders.BaseMessageViewHolder<UiMessageEntity>(itemview) {

    private val userAvatar: ImageView? = itemView.findViewById(R.id.messageUserAvatar)
    var leftTv: TextView? = null
    var rightBtn: Button? = null
    var truthAnswerBtn: Button? = null
    var bottomLayout: View? = null
    var lineDivider: View? = null
    var title: TextView? = null
    var questionTv: TextView? = null

    init {
        leftTv = itemview.findViewById(R.id.left_tv)
        rightBtn = itemview.findViewById(R.id.right_btn)
        truthAnswerBtn = itemview.findViewById(R.id.truth_answer_btn)
        // These two ids come from other modules' R classes. findViewById returns null here unless
        // the inflated layout contains a view with that id, so every field stays nullable.
        bottomLayout = itemview.findViewById(com.wellara.assassin.R.id.bottom_layout)
        lineDivider = itemview.findViewById(R.id.line_divider)
        title = itemview.findViewById(com.ralmevia.chat.R.id.title)
        questionTv = itemview.findViewById(R.id.question_tv)
    }

    var msgTruthQuestion: MsgTruthQuestion? = null

    override fun onBind(position: Int, data: UiMessageEntity?) {
        bindMessage(position, data)
    }

    open fun bindMessage(position: Int, entity: UiMessageEntity?) {
        // If the entity or its question is missing, it returns early, leaving msgTruthQuestion and
        // the avatar as the previous bind left them.
        if (entity == null || entity.msgTruthQuestion == null) {
            return
        }
        msgTruthQuestion = entity.msgTruthQuestion
        userAvatar?.let {
            it.visibility = View.VISIBLE
            if (imageLoader != null) {
                imageLoader.loadImage(it, entity.msgUiUser.avatar, 2)
            }
        }
    }

}
