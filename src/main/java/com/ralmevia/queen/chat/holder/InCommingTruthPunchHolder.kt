/*
 * Shows an incoming punch-game message with two hand images, one for each side, and a confirm
 * button. onBind stores the message entity, draws whatever MsgPunch it already carries, then asks
 * the server for the current game status. A button click sends confirmPunch with the bound game
 * and inviter ids and records a tracking event. A successful status or confirm response replaces
 * or edits msgPunch, redraws through refreshUi, and through updateLocalData writes the punch as
 * JSON back into the local chat store. msgPunch and uiMessageEntity are shared by onBind, the
 * click listener and both network callbacks.
 */
package com.ralmevia.queen.chat.holder

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.chatdata.entity.ChatMessage
import com.ralmevia.chatui.messages.MessageHolders
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatNetManager
import com.ralmevia.queen.chat.entity.UiMessageEntity
import com.ralmevia.queen.chat.entity.msg_entity.MsgPunch
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjChatTruthPunch
import com.quavatro.ingkee.network.http.DefaultSubscriber

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1

class InCommingTruthPunchHolder @JvmOverloads constructor(itemview: View) : MessageHolders.BaseMessageViewHolder<UiMessageEntity>(itemview) {

    private var userAvatarView: ImageView? = itemView.findViewById(R.id.messageUserAvatar)
    private var peerImg: SimpleDraweeView? = null
    private var myImg: SimpleDraweeView? = null
    private var confirmPunchBtn: Button? = null
    /**
     * Punch state used for drawing and for requests. onBind takes it from the entity, and a
     * successful status response replaces it.
     */
    private var msgPunch: MsgPunch? = null
    private var uiMessageEntity: UiMessageEntity? = null//当消息存到数据库后需要的实体

    init {
        peerImg = itemview.findViewById<View>(R.id.peer_img) as SimpleDraweeView
        myImg = itemview.findViewById<View>(R.id.my_img) as SimpleDraweeView
        confirmPunchBtn = itemview.findViewById(R.id.confirm_punch_btn)
        // The listener is attached once per holder, so it reads whichever msgPunch and
        // uiMessageEntity were bound most recently, not the ones present when it was created.
        confirmPunchBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                msgPunch?.let { msgPunch ->
                    val msgId = if (null != uiMessageEntity) uiMessageEntity!!.msgUiId.toLong() else 0L
                    // The tracking event below is recorded when the click happens, whatever the
                    // request's result.
                    ChatNetManager.confirmPunch(msgPunch.game_id, msgPunch.invite_uid, msgId)
                            .doOnNext(object : Action1<RspQueenData<BaseEntity>> {
                                override fun call(data: RspQueenData<BaseEntity>) {
                                    handleConfirm(data)
                                }

                                private fun handleConfirm(data: RspQueenData<BaseEntity>) {
                                    if (!data.isSuccess) {
                                        // Error code 10010 opens the withdraw gold dialog. Any
                                        // other failure shows the server's error message as a
                                        // toast.
                                        if (data.getErrorCode() == 10010) {
                                            WithDrawLauncher.dispatchGoldNoneDialog(itemview.context, 0)
                                        } else {
                                            ToastUtils.showToast(data.errorMessage)
                                        }
                                        return
                                    }

                                    if (data.getErrorCode() == 10010) {
                                        WithDrawLauncher.dispatchGoldNoneDialog(itemview.context, 0)
                                    } else {
                                        // On success only this client's own status is set to 1
                                        // locally. The drawing then takes the owner_stat == 1
                                        // branch, which hides the button and shows owner_res.
                                        this@InCommingTruthPunchHolder.msgPunch!!.owner_data?.owner_stat = 1
                                        refreshUi()
                                        updateLocalData()
                                    }
                                }
                            }).subscribe(DefaultSubscriber("confirmPunch"))

                    val track = TrackBjChatTruthPunch()
                    track.game_id = msgPunch.game_id.toString()
                    track.peer_id = msgPunch.invite_uid.toString()
                    TrackUtils.track(track)
                }
            }
        })
    }

    override fun onBind(position: Int, data: UiMessageEntity?) {
        this.uiMessageEntity = data
        // An empty entity, or one with no punch data, ends the bind here with no drawing and no
        // status request.
        if (null == data || data.msgPunch == null) {
            return
        }
        msgPunch = data.msgPunch as MsgPunch

        userAvatarView?.apply {
            visibility = View.VISIBLE
            if (imageLoader != null) {
                imageLoader.loadImage(userAvatarView, data.msgPunch?.peerUser?.portrait, 2)
            }
        }
        // Draws the stored state at once so the row is not blank while the status request runs.
        refreshUi()
        //拉取游戏状态
        val boundEntity = data
        ChatNetManager.getPunchStatus(msgPunch!!.game_id, msgPunch!!.invite_uid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Action1<RspQueenData<MsgPunch>> {
                    override fun call(data: RspQueenData<MsgPunch>) {
                        handleStatus(data)
                    }

                    private fun handleStatus(data: RspQueenData<MsgPunch>) {
                        // Recycled holders can be rebound before the response arrives. If this
                        // holder now shows another message, uiMessageEntity no longer matches
                        // boundEntity and the response is dropped, so it cannot overwrite the new
                        // row.
                        if (uiMessageEntity !== boundEntity) {
                            return
                        }
                        if (data.isSuccess) {
                            msgPunch = data.resultEntity
                            refreshUi()
                            updateLocalData()
                        } else {
                            if (data.getErrorCode() == 10010) {
                                WithDrawLauncher.dispatchGoldNoneDialog(itemView.context, 0)
                            }
                        }
                    }
                }).subscribe(DefaultSubscriber("getPunchStatus"))
    }

    private fun refreshUi() {
        msgPunch?.let {
            if (null != it.owner_data && null != it.peer_data && null != peerImg && null != myImg) {
                // Example: owner_stat 0 and peer_stat 1 shows the peer's fixed punch icon, shows
                // the button and animates this side. It then returns early, so the peer's chosen
                // hand is not shown until this side has punched.
                if (it.owner_data!!.owner_stat == 0 && it.peer_data!!.peer_stat == 1) {
                    peerImg!!.background = peerImg!!.resources.getDrawable(R.drawable.peer_punch_icon)
                    confirmPunchBtn?.visibility = View.VISIBLE
                    startAnim(myImg!!)
                    return@let
                } else if (it.owner_data!!.owner_stat == 0) {
                    confirmPunchBtn?.visibility = View.VISIBLE
                    startAnim(myImg!!)
                } else if (it.owner_data!!.owner_stat == 1) {
                    //自己已经出拳，给自己回复一个相应的图片
                    confirmPunchBtn?.visibility = View.GONE
                    // Example: owner_res 2 shows the cloth image.
                    myImg!!.background = peerImg!!.resources.getDrawable(getPunchDrawable(it.owner_data!!.owner_res))
                }

                // This check is reached only when the early return above did not happen. A waiting
                // peer is animated, and a peer who has punched shows its chosen hand.
                if (it.peer_data!!.peer_stat == 0) {
                    startAnim(peerImg!!)
                } else if (it.peer_data!!.peer_stat == 1) {
                    peerImg!!.background = peerImg!!.resources.getDrawable(getPunchDrawable(it.peer_data!!.peer_res))
                }

            }
        }
    }

    private fun startAnim(view: SimpleDraweeView) {
        // The cast below needs truth_game_anim to inflate to an AnimationDrawable. Resources are
        // read from peerImg whichever view is passed in.
        view.background = peerImg!!.resources.getDrawable(R.drawable.truth_game_anim)
        (view.background as AnimationDrawable).start()
    }

    /**
     * Copies msgPunch into the bound entity. Only when the entity has a uiCard is the change also
     * stored locally: a ChatMessage is created from the peer id, message id and seq id, its
     * content is set to the punch JSON, and it is passed to sendMessages.
     */
    private fun updateLocalData() {
        uiMessageEntity?.let {
            uiMessageEntity!!.msgPunch = msgPunch
            if (it.uiCard != null) {
                ChatDataManager.getInstance().createMessage(uiMessageEntity!!.uiCard.peer_id, uiMessageEntity!!.msgUiId.toLong(), uiMessageEntity!!.msgUiSeqId)
                        .flatMap(object : Func1<Any, Observable<*>> {
                            override fun call(t: Any?): Observable<*>? {
                                return sendPunchMessage(t)
                            }

                            private fun sendPunchMessage(o: Any?): Observable<*>? {
                                (o as ChatMessage).content = JSON.toJSONString(uiMessageEntity!!.msgPunch)
                                return ChatDataManager.getInstance().sendMessages(uiMessageEntity!!.uiCard.peer_id, listOf(o as ChatMessage?))
                            }
                        }).subscribe(DefaultSubscriber("updateLocalData"))
            }
        }
    }

    /**
     * Maps a hand code to its image: 0 is scissors, 1 is stone and 2 is cloth. Any other value,
     * for example 5, also falls back to scissors.
     */
    private fun getPunchDrawable(status: Int): Int {
        return when(status) {
            0 -> R.drawable.scissors
            1 -> R.drawable.stone
            2 -> R.drawable.cloth
            else -> R.drawable.scissors
        }
    }
}
