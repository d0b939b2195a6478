package com.ralmevia.queen.facetime.persenter

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.text.TextUtils
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.facetime.FaceTimeChatApi
import com.ralmevia.queen.facetime.messobserver.FaceTimeChatObserver
import com.ralmevia.queen.facetime.service.FaceTimeConstants
import com.ralmevia.queen.facetime.service.FaceTimeMessageCenter
import com.ralmevia.queen.facetime.service.LinkAudioPlayer
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import rx.subscriptions.CompositeSubscription

/**
 * 私信视频通话：呼叫/接听/挂断，以及通话信令。
 * Must be added as a lifecycle observer and given a view before init.
 */
class FaceTimeChatPresenter : DefaultLifecycleObserver {

    /**
     * endLink may arrive more than once: from a missing call and from a call-end signal.
     */
    interface FaceTimeChatView {
        fun onLinkType(linkType: Int)
        fun startLink(linkInfo: LinkInfo)
        fun endLink()
        fun popBuyCoin(entity: PopBuyCoinEntity)
    }

    private var chatView: FaceTimeChatView? = null
    private var linkInfo: LinkInfo? = null
    private var peerInfo: UserInfoEntity? = null
    /**
     * clear() unsubscribes every request but leaves the container usable for later adds.
     */
    private val compositeSubscription = CompositeSubscription()

    /**
     * 通话类型：FaceTimeConstants.DEFAULT_STATE 被呼叫，FaceTimeConstants.OUTGOING 呼叫对方
     */
    var linkType = FaceTimeConstants.DEFAULT_STATE
        /**
         * Stays DEFAULT_STATE when the intent or extra is missing.
         */
        private set

    fun setChatView(view: FaceTimeChatView?) {
        chatView = view
    }

    fun init(intent: Intent?) {
        // A null intent leaves the link and peer info null. The waiting sound still plays.
        if (intent != null) {
            linkInfo = intent.getParcelableExtra(FaceTimeConstants.LINK_INFO_KEY)
            peerInfo = intent.getParcelableExtra(FaceTimeConstants.USER_INFO_KEY)
            linkType = intent.getIntExtra(FaceTimeConstants.LINK_CHAT_TYPE_KEY, FaceTimeConstants.DEFAULT_STATE)
            chatView?.onLinkType(linkType)
            linkInfo?.let { info ->
                // A call that no longer exists closes the screen.
                compositeSubscription.add(FaceTimeChatApi.chatCallExists(info.call_id)
                        .doOnNext { rqd ->
                            val exists = rqd.isSuccess && rqd.resultEntity?.data?.isExists == true
                            if (!exists) {
                                ToastUtils.showToastNormal("通话已结束")
                                chatView?.endLink()
                            }
                        }.subscribe())
                // 被呼叫方确认收到邀请
                if (linkType == FaceTimeConstants.DEFAULT_STATE) {
                    // Only the side that was called acknowledges the invitation.
                    compositeSubscription.add(FaceTimeChatApi.chatCallACK(info.call_id).subscribe())
                }
            }
        }
        // The waiting sound plays for both sides until the call starts or hangUp stops it.
        LinkAudioPlayer.playWaitingEffect()
    }

    fun getLinkInfo(): LinkInfo? {
        return linkInfo
    }

    fun getPeerInfo(): UserInfoEntity? {
        return peerInfo
    }

    /**
     * 接听
     */
    fun acceptCall() {
        // Nothing is sent when there is no link info.
        val info = linkInfo ?: return
        compositeSubscription.add(FaceTimeChatApi.chatCallAnswer(info.call_id).subscribe())
    }

    /**
     * 取消呼叫或挂断
     */
    fun hangUp() {
        // The sound stops even when there is no link info.
        LinkAudioPlayer.stopAll()
        val info = linkInfo ?: return
        compositeSubscription.add(FaceTimeChatApi.chatCallUnLine(info.call_id).subscribe())
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The listener lives from lifecycle create to destroy, so signals stop reaching a closed
        // screen.
        FaceTimeMessageCenter.getInstance().addListener(chatObserver)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LinkAudioPlayer.release()
        FaceTimeMessageCenter.getInstance().removeListener(chatObserver)
        compositeSubscription.clear()
    }

    private val chatObserver = object : FaceTimeChatObserver() {
        override fun preStart() {
            ToastUtils.showToastNormal("对方的信号不佳，通话可能卡顿")
        }

        override fun invited(action: LinkActionEntity) {
        }

        override fun startLink(linkInfo: LinkInfo) {
            LinkAudioPlayer.stopAll()
            // The call keeps the id this screen was opened with.
            this@FaceTimeChatPresenter.linkInfo?.let { linkInfo.call_id = it.call_id }
            this@FaceTimeChatPresenter.linkInfo = linkInfo
            chatView?.startLink(linkInfo)
        }

        override fun endLink(end: LinkCallEndEntity) {
            LinkAudioPlayer.playTipEffect()
            // A toast shows only when end_toast is not empty.
            if (!TextUtils.isEmpty(end.end_toast)) {
                ToastUtils.showToastNormal(end.end_toast)
            }
            chatView?.endLink()
        }

        override fun netWeak() {
            // This only sends the hang-up. The screen closes when the end signal arrives.
            hangUp()
        }

        override fun popBuyCoin(entity: PopBuyCoinEntity) {
            chatView?.popBuyCoin(entity)
        }
    }
}
