/*
 * Runs a voice link call screen's logic: init loads link and user details from the launching
 * intent into the model and asks the server whether the call still exists, ending the link in the
 * view if it does not. Call commands go to the model, and each request subscription is collected
 * in one composite. Link events from the dispatcher reach this presenter only between onCreate,
 * which registers the observer, and onDestroy, which removes it. The view is attached through
 * setChatLinkView, so it must be set before init for the link type to reach it.
 */
package com.wellara.assassin.voice_connection.presenter

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Intent
import android.text.TextUtils
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.voice_connection.LinkChatContract
import com.wellara.assassin.voice_connection.listener.LinkEventListener
import com.ralmevia.queen.voice_connection.model.LinkChatModel
import com.wellara.assassin.voice_connection.entity.LinkActionEntity
import com.wellara.assassin.voice_connection.entity.LinkCallEndEntity
import com.wellara.assassin.voice_connection.entity.LinkInfo
import com.wellara.assassin.voice_connection.service.LinkActionDispatcher
import com.ralmevia.queen.voice_connection.service.LinkChatNetManager
import com.wellara.assassin.voice_connection.service.SessionManager
import com.ralmevia.queen.voice_connection.service.CallConstants
import rx.subscriptions.CompositeSubscription

class LinkChatPresenter : DefaultLifecycleObserver, LinkChatContract.ILinkChatPresenter {
    private val linkChatModel = LinkChatModel()
    private val compositeSubscription = CompositeSubscription()
    private var linkChatView: LinkChatContract.ILinkChatView? = null
    private var linkType: Int = 0

    /**
     * Receives events from LinkActionDispatcher; it is registered in onCreate and removed in
     * onDestroy.
     */
    private val linkChatObserver = object : LinkEventListener {
        override fun onLinkStart(linkInfo: LinkInfo) {
            // The session start is reported before the view is touched, so SessionManager is told
            // even when no view is attached.
            SessionManager.onSessionStart()

            // keep the call id of the link already known
            if (getLinkInfo() != null) {
                linkInfo.call_id = getLinkInfo()!!.call_id
            }
            // The incoming link info replaces the model's copy, so later getLinkInfo calls return
            // it with the carried-over call id.
            linkChatModel.updateLinkInfo(linkInfo)
            linkChatView?.startLink(linkInfo)

        }

        override fun onLinkAction(action: LinkActionEntity) {

        }

        override fun onLinkEnd(end: LinkCallEndEntity) {
            SessionManager.onSessionEnd()

            // TextUtils.isEmpty treats null and empty strings alike, so a toast appears only when
            // end_toast has text.
            if (!TextUtils.isEmpty(end?.end_toast)) {
                ToastUtils.showToastNormal(end?.end_toast)
            }

            linkChatView?.endLink()
        }

        // An answer event from the dispatcher sends the same answer request as a direct
        // chatCallAnswer call.
        override fun onCallAnswer() {
            chatCallAnswer()
        }

        override fun onPoorSignal() {
            ToastUtils.showToastNormal("对方的信号不佳，通话可能卡顿")
        }

    }

    /**
     * A null intent skips loading and the existence check, but SessionManager still gets
     * onCallInit.
     */
    fun init(intent: Intent?) {
        if (intent != null) {
            linkChatModel.updateLinkInfo(intent.getParcelableExtra<LinkInfo>(CallConstants.EXTRA_LINK_INFO))
            linkChatModel.updateUserInfo(intent.getParcelableExtra<UserInfoEntity>(CallConstants.EXTRA_USER_INFO))
            // A missing link type falls back to CallConstants.DEFAULT_LINK_TYPE.
            linkType = intent.getIntExtra(CallConstants.EXTRA_LINK_TYPE, CallConstants.DEFAULT_LINK_TYPE)
            linkChatView?.onLinkType(linkType)

            // The existence check runs only when the intent carried link info.
            linkChatModel.getLinkInfo()?.run {
                val subscription = LinkChatNetManager.checkChatExists(call_id)
                        .doOnNext({ rspQueen ->
                            var isExists: Boolean = rspQueen.isSuccess
                                    && rspQueen.resultEntity != null
                                    && rspQueen.resultEntity.data != null
                                    && rspQueen.resultEntity.data.isExists

                            // A failed response, or a null result or data, counts as not existing,
                            // so the user sees a toast and the view ends the link.
                            if (!isExists) {
                                ToastUtils.showToastNormal("通话已结束")
                                linkChatView?.endLink()
                            }
                        })
                        .subscribe()
                compositeSubscription.add(subscription)
            }
        }

        SessionManager.onCallInit()
    }

    override fun getLinkInfo(): LinkInfo? {
        return linkChatModel.getLinkInfo()
    }

    override fun getUserInfo(): UserInfoEntity? {
        return linkChatModel.getUserInfo()
    }

    override fun onResume(owner: LifecycleOwner) {

    }


    override fun onCreate(owner: LifecycleOwner) {
        LinkActionDispatcher.getInstance().addListener(linkChatObserver)
    }


    /**
     * SessionManager is told first, then the observer is removed so no later event reaches a
     * cleared view or model.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        SessionManager.onCallDestroy()

        LinkActionDispatcher.getInstance().removeListener(linkChatObserver)
        linkChatView = null
        linkChatModel.clear()
    }


    /**
     * This and the other call commands subscribe to the model's request and keep the subscription
     * in the composite; their results are not read here.
     */
    override fun chatCall(peer_id: Int) {
        var subscription = linkChatModel?.chatCall(peer_id).subscribe()
        compositeSubscription?.add(subscription)
    }


    override fun setChatLinkView(linkChatView: LinkChatContract.ILinkChatView) {
        this.linkChatView = linkChatView
    }


    override fun chatCallAck() {
        var subscription = linkChatModel.chatCallAck().subscribe()
        compositeSubscription.add(subscription)
    }


    override fun chatCallAnswer() {
        var subscription = linkChatModel.chatCallAnswer().subscribe()
        compositeSubscription.add(subscription)
    }


    override fun chatCallHangUp() {
        var subscription = linkChatModel.chatCallHangUp().subscribe()
        compositeSubscription.add(subscription)
    }


    override fun chatCallUnLine() {
        var subscription = linkChatModel.chatCallUnLine().subscribe()
        compositeSubscription.add(subscription)
    }
}
