/*
 * Runs one voice link call screen: it reads the link info, user info and link type from the
 * launching intent, asks the server whether the call still exists, and starts the waiting sound.
 * Each call action subscribes to an observable from LinkChatModel, ignores its result and keeps
 * the subscription in one shared CompositeSubscription. Incoming call messages reach an observer
 * that is registered with MessageCenter in onCreate and removed in onDestroy. That observer
 * updates the model and forwards events to the view. setChatLinkView must run before init, or the
 * link type and an early end of the call never reach the view.
 */
package com.ralmevia.queen.voice_connection.presenter

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.text.TextUtils
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.voice_connection.LinkChatContract
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkChatExistsResult
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.voice_connection.messobserver.LinkChatObserver
import com.ralmevia.queen.voice_connection.model.LinkChatModel
import com.ralmevia.queen.voice_connection.service.CallConstants
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager
import com.ralmevia.queen.voice_connection.service.LinkAudioPlayer
import com.ralmevia.queen.voice_connection.service.MessageCenter
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class LinkChatPresenter : DefaultLifecycleObserver, LinkChatContract.ILinkChatPresenter {
    /**
     * Nullable because onDestroy sets it to null, so the safe calls below then drop view updates.
     */
    private var linkChatView: LinkChatContract.ILinkChatView? = null

    private val linkChatModel: LinkChatModel = LinkChatModel()
    /**
     * Collects the subscription of every request and of the existence check made in init.
     */
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * 连麦类型
     */
    private var linkType = 0

    /**
     * With a null intent nothing is read and no check is made, but the waiting sound is still
     * played.
     */
    fun init(intent: Intent?) {
        if (null != intent) {
            linkChatModel.setLinkInfo(intent.getParcelableExtra(CallConstants.linkInfoKey))
            linkChatModel.setUserInfo(intent.getParcelableExtra(CallConstants.userInfoKey))
            // Falls back to CallConstants.defaultStatus when the intent has no link type extra.
            linkType = intent.getIntExtra(CallConstants.linkChatTypeKey, CallConstants.defaultStatus)
            linkChatView?.onLinkType(linkType)
            if (null != getLinkInfo()) {
                // The check runs only when the intent carried link info, using its call_id.
                val subscription = LinkChatNetManager.checkChatExists(getLinkInfo()!!.call_id)
                        .doOnNext { rqd: RspQueenDefault<LinkChatExistsResult> ->
                            val existResult: LinkChatExistsResult.LinkChatExists? = if (rqd.isSuccess) rqd.getResultEntity()?.data else null
                            // exists is true only for a successful response whose data is present
                            // with isExists set. A failed response, missing data or isExists false
                            // each give false, which shows the toast and ends the link.
                            val exists = rqd.isSuccess && null != existResult && existResult.isExists
                            if (!exists) {
                                //结束连麦
                                ToastUtils.showToastNormal("通话已结束")
                                linkChatView?.endLink()
                            }
                        }.subscribe()
                compositeSubscription.add(subscription)
            }
        }
        //播放询问声音
        LinkAudioPlayer.playWaitingEffect()
    }

    /**
     * 获取连麦信息
     */
    override fun getLinkInfo(): LinkInfo? {
        return linkChatModel.getLinkInfo()
    }

    /**
     * 获取用户信息
     */
    override fun getUserInfo(): UserInfoEntity? {
        return linkChatModel.getUserInfo()
    }

    /**
     * Registering here ties message delivery to the lifecycle owner's create and destroy
     * callbacks.
     */
    override fun onCreate(owner: LifecycleOwner) {
        MessageCenter.getInstance().registerObserver(linkChatObserver)
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    /**
     * Audio is released and the observer removed before the model data and view are dropped.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        LinkAudioPlayer.release()
        //取消消息监听
        MessageCenter.getInstance().unregisterObserver(linkChatObserver)
        //清除数据
        linkChatModel.clear()
        linkChatView = null
    }

    /**
     * The model's response is not handled here; only the subscription is kept.
     */
    override fun chatCall(peerId: Int) {
        val subscription: Subscription = linkChatModel.chatCall(peerId)
                .subscribe()
        compositeSubscription.add(subscription)
    }

    override fun setChatLinkView(linkChatView: LinkChatContract.ILinkChatView) {
        this.linkChatView = linkChatView
    }

    override fun chatCallAck() {
        val subscription: Subscription = linkChatModel.chatCallAck()
                .subscribe()
        compositeSubscription.add(subscription)

    }

    override fun chatCallUnLine() {
        val subscription: Subscription = linkChatModel.chatCallUnLine()
                .subscribe()
        compositeSubscription.add(subscription)
    }

    override fun chatCallAnswer() {
        val subscription: Subscription = linkChatModel.chatCallAnswer().subscribe()
        compositeSubscription.add(subscription)
    }

    override fun chatCallHangUp() {
        val subscription: Subscription = linkChatModel.chatCallHangUp().subscribe()
        compositeSubscription.add(subscription)
    }


    /**
     * 连麦聊天消息回调
     */
    private val linkChatObserver: LinkChatObserver = object : LinkChatObserver() {
        /**
         * 被邀请连麦
         */
        override fun invited(action: LinkActionEntity) {
        }

        /**
         * 网络差，发起取消
         */
        override fun netWeak() {
            //主动发起挂机
            chatCallUnLine()
        }

        /**
         * 开始连麦
         */
        override fun startLink(linkInfo: LinkInfo) {
            //取消声音
            LinkAudioPlayer.stopAll()
            //保留当前的call_id
            if (null != this@LinkChatPresenter.getLinkInfo()) {
                // Keeps the call_id the screen started with, overwriting the one in the incoming
                // info. If no info was stored yet, the incoming call_id stays as it is.
                linkInfo.call_id = this@LinkChatPresenter.getLinkInfo()!!.call_id
            }
            // The stored link info is replaced, so getLinkInfo now returns the started link.
            linkChatModel.setLinkInfo(linkInfo)
            linkChatView?.startLink(linkInfo)
        }

        /**
         * 结束连麦
         */
        override fun endLink(end: LinkCallEndEntity) {
            //播放结束提示音
            LinkAudioPlayer.playTipEffect()
            // TextUtils.isEmpty is true for both null and "", so the toast appears only when text
            // was sent.
            if (!TextUtils.isEmpty(end.end_toast)) {
                ToastUtils.showToastNormal(end.end_toast)
            }
            linkChatView?.endLink()
        }

        /**
         * 提示对方信号不佳
         */
        override fun preStart() {
            // Only a toast is shown, and the call goes on unchanged.
            ToastUtils.showToastNormal("对方的信号不佳，通话可能卡顿")
        }

        /**
         * 显示购币界面
         */
        override fun popBuyCoin(popBuyCoin: PopBuyCoinEntity) {
            // The buy coin prompt is shown only while a view is attached.
            linkChatView?.popBuyCoin(popBuyCoin)
        }
    }

}
