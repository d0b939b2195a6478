/*
 * Shows an incoming truth-game invite in the chat list and lets the user accept it. Binding stores
 * the entity and its invite, then shows the accept button for status 0 or the started title for
 * status 1. Tapping accept sends the acceptance over the network. On success the view switches to
 * status 1, the invite is marked 1, and the invite is written back as JSON into the stored chat
 * message, so a later rebind shows the same state.
 */
package com.ralmevia.queen.chat.holder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.chatdata.entity.ChatMessage
import com.ralmevia.chatui.messages.MessageHolders
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.ralmevia.queen.chat.entity.msg_entity.MsgTruthInvite
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjChatTruthAgree
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class InCommingTruthInviteHolder @JvmOverloads constructor(itemview: View) : MessageHolders.BaseMessageViewHolder<UiMessageEntity>(itemview) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Both are set in bindMessage and read later by the click listener and updateLocalData, which
     * act on whichever item was bound last.
     */
    private var uiMessageEntity: UiMessageEntity? = null
    private var msgTruthInvite: MsgTruthInvite? = null
    private var userAvatar: ImageView? = itemView.findViewById(R.id.messageUserAvatar)
    private var btnTitle: TextView? = itemview.findViewById(R.id.btn_title)
    private var acceptInviteBtn: Button? = itemview.findViewById(R.id.accept_invite_btn)

    init {
        acceptInviteBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the patch redirect reports the call as supported, the method returns without
                // running its own body; the other methods below use the same guard.
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, patchRedirect, false, 6859, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Nothing happens on a tap until an invite has been bound.
                msgTruthInvite?.let {
                    ChatNetManager.acceptTruthInvite(it.game_id, it.invite_uid)
                        .doOnNext { t ->
                            if (t.isSuccess) {
                                // updateLocalData must run after status is set to 1, because it
                                // serializes this same invite object into the stored message.
                                refrshUi(1)
                                msgTruthInvite?.status = 1
                                updateLocalData()
                            } else if(t.errorCode == 10010){
                                // Error code 10010 opens the WithDrawLauncher dialog instead of
                                // showing the server's error message as a toast.
                                WithDrawLauncher.dispatchGoldNoneDialog(itemview.context, 0)
                            } else {
                                ToastUtils.showToast(t.errorMessage)
                            }
                        }.subscribe()
                    // The tracking event is sent at tap time, whatever the acceptance result turns
                    // out to be.
                    val track = TrackBjChatTruthAgree()
                    track.game_id = it.game_id.toString()
                    track.peer_id = it.invite_uid.toString()
                    TrackUtils.track(track)

                }
            }
        })
    }

    override fun onBind(position: Int, data: UiMessageEntity?) {
        bindMessage(position, data)
    }

    fun bindMessage(position: Int, entityUi: UiMessageEntity?) {
        if (PatchProxy.proxy(arrayOf(Integer.valueOf(position), entityUi), this, patchRedirect, false, 6846, arrayOf<Class<*>>(Integer::class.java, UiMessageEntity::class.java), Void::class.java).isSupported) {
            return
        }

        this.uiMessageEntity = entityUi
        if (entityUi != null && entityUi.msgTruthInvite != null) {
            msgTruthInvite = entityUi.msgTruthInvite


            // The views are set from the invite's stored status, so a message that was already
            // accepted shows the title instead of the button.
            msgTruthInvite?.let { refrshUi(it.status) }
            userAvatar?.let {
                it.visibility = View.VISIBLE
                imageLoader?.loadImage(userAvatar, entityUi.msgUiUser.avatar, 2)
            }

        }

    }

    private fun refrshUi(status: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(*arrayOf(status)), this, patchRedirect, false, 6847, arrayOf<Class<*>>(Integer::class.java), Void::class.java).isSupported) {
            return
        }
        // For any status other than 0 or 1, both views keep their current visibility.
        when (status) {
            0 -> {
                acceptInviteBtn?.visibility = View.VISIBLE
                btnTitle?.visibility = View.GONE
            }
            1 -> {
                acceptInviteBtn?.visibility = View.GONE
                btnTitle?.visibility = View.VISIBLE
                btnTitle?.setText(AppContextHolder.getString(R.string.truth_start))
            }
        }

    }

    private fun updateLocalData() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 6848, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }

        //message update
        uiMessageEntity?.let {
            // This is the same object bindMessage took from this entity, so the entity now holds
            // the updated status.
            it.msgTruthInvite = msgTruthInvite

            // With no uiCard there is no peer id to look up the stored message, so only the
            // in-memory entity is updated.
            if (it.uiCard != null) {
                // The stored message is found by peer id, message id and sequence id. Its content
                // is replaced with the invite's JSON, for example with status now 1, and it is
                // saved under the same peer.
                ChatDataManager.getInstance().queryMessage(it.uiCard.peer_id, it.msgUiId.toLong(), it.msgUiSeqId).flatMap {
                    val msg: ChatMessage = it as ChatMessage
                    msg.content = JSON.toJSONString(uiMessageEntity!!.msgTruthInvite)
                    ChatDataManager.getInstance().updateMessages(uiMessageEntity!!.uiCard.peer_id, listOf<ChatMessage>(it))
                }.subscribe(DefaultSubscriber("updateLocalData"))
            }
        }
    }
}
