/*
 * Drives a one-to-one video call from matching through the live call to hang-up, sitting between
 * the views, a FaceTimeMatchModel and the FaceTimeMessageCenter push listeners. Views call the
 * request methods, each request's result is pushed back through whichever view callbacks are
 * currently set, and each subscription is pooled so release can cancel it. Pushed match events
 * arrive on the presenter itself, and live-call events arrive on its inner linking observer.
 * registerObserver must run before any events can arrive, and release undoes that registration;
 * callStatus and the model carry call state between the two listeners and the views.
 */
package com.ralmevia.queen.facetime.persenter

import android.arch.lifecycle.DefaultLifecycleObserver
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.entity.FaceMatchTapEntity
import com.ralmevia.queen.facetime.entity.FaceTimeLinkInfo
import com.ralmevia.queen.facetime.messobserver.FaceTimeLinkingObserver
import com.ralmevia.queen.facetime.messobserver.FaceTimeMatchingObserver
import com.ralmevia.queen.facetime.model.FaceTimeMatchModel
import com.ralmevia.queen.facetime.service.FaceTimeMessageCenter
import com.ralmevia.queen.facetime.service.FaceTimeSignals
import com.ralmevia.queen.facetime.service.LinkAudioPlayer
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.SystemInfoUtil
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjVideoGoldshortageVisit
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * 功能描述：视频相关逻辑控制
 */
class FaceMatchPresenter : FaceTimeMatchingObserver(), DefaultLifecycleObserver, FaceTimeMatchContract.MatchingPresenter {

    /**
     * Pools every request subscription so that release can unsubscribe all of them at once,
     * stopping callbacks from reaching views after teardown.
     */
    private val compositeSubscription = CompositeSubscription()
    /**
     * Holds the state shared across calls: link info, peer user info, call duration and the cached
     * matching tips.
     */
    private var matchModel: FaceTimeMatchContract.MatchingModel = FaceTimeMatchModel()
    /**
     * Each view slot is nullable and only called through ?., so a view that was never set, or was
     * set to null, simply misses that callback.
     */
    private var matchView: FaceTimeMatchContract.MatchingView? = null
    private var matchMainView: FaceTimeMatchContract.MatchMainView? = null
    private var faceTimeLinkingView: FaceTimeMatchContract.FaceTimeLinkingView? = null
    private var faceTimeLinkInfoView: FaceTimeMatchContract.FaceTimeLinkInfoView? = null
    /**
     * Set only by registerObserver; popBuyCoin stops before building its dialog while this is
     * null.
     */
    private var mActivity: AppCompatActivity? = null
    /**
     * Points only to the latest request, since each method overwrites it; cancellation relies on
     * compositeSubscription, not on this field.
     */
    private var subscription: Subscription? = null

    /**
     * Starts at -1, is reset to -1 by tryStartMatch, becomes 1 in callStart and 2 in endLink, and
     * setCallStatus can overwrite it from outside.
     */
    private var callStatus = -1


    /**
     * Receives pushed events for a call in progress; registerObserver adds it to the message
     * center next to the presenter, and release removes it.
     */
    private val faceTimeLinkingObserver = object : FaceTimeLinkingObserver() {

        override fun netWeak() {
            Logger.log("faceTimeLink_connect", "netWeak")
            ToastUtils.showToastNormal("对方的信号不佳，通话可能卡顿")
        }

        // The tracking event is sent before the activity check, so it is reported even when no
        // dialog can be shown.
        override fun popBuyCoin(entity: PopBuyCoinEntity) {
            val faceTimeReportEntity = TrackBjVideoGoldshortageVisit()
            faceTimeReportEntity.from = 1.toString()
            TrackUtils.track(faceTimeReportEntity)

            val act = mActivity ?: return
            val dialog = DialogTwoButton(act)
            dialog.setContent(AppContextHolder.getResources().getString(R.string.face_time_coin_dialog_content))
            dialog.setLeftText(AppContextHolder.getResources().getString(R.string.face_time_coin_dialog_continue))
            dialog.setRightText(AppContextHolder.getResources().getString(R.string.face_time_coin_dialog_none_btn))
            dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                // The left button only closes the dialog and leaves the call running.
                override fun onLeftClick(button: DialogTwoButton?) {
                    dialog.dismiss()
                }

                // The right button opens the gold purchase dialog on the stored activity before
                // closing this dialog.
                override fun onRightClick(button: DialogTwoButton?) {
                    WithDrawLauncher.showGoldBuyDialog(mActivity!!, 5, 6, null)
                    dialog.dismiss()
                }
            })
            dialog.show()
        }


        // The status check makes this idempotent: after the first end event sets callStatus to 2,
        // repeated end events produce no extra vibration, toast, sound or view callback.
        override fun endLink(entity: LinkCallEndEntity) {
            Logger.log("faceTimeLink_connect", "endLink")
            // 2: call already ended
            if (callStatus == 2) return
            SystemInfoUtil.vibrate()
            callStatus = 2
            if (!TextUtils.isEmpty(entity.end_toast)) {
                ToastUtils.showToastNormal(entity.end_toast)
            }
            LinkAudioPlayer.playTipEffect()
            // The duration is stored before the view is told, so a view reading getCallDuration
            // inside callEnd sees the new value.
            matchModel.setCallDuration(entity.call_time)
            faceTimeLinkingView?.callEnd(entity.call_time)
        }
    }


    override fun setMatchView(matchView: FaceTimeMatchContract.MatchingView?) {
        this.matchView = matchView
    }

    override fun getLinkInfo(): FaceTimeLinkInfo? {
        return matchModel.getFaceTimeLinkInfo()
    }

    override fun setFaceTimeLinkInfoView(faceTimeLinkInfoView: FaceTimeMatchContract.FaceTimeLinkInfoView?) {
        this.faceTimeLinkInfoView = faceTimeLinkInfoView
    }

    /**
     * Does nothing until callStart has stored link info; the peer id is read from that link info.
     */
    override fun requestPeerUserInfo() {
        if (matchModel.getFaceTimeLinkInfo() == null) return
        subscription = matchModel
                .requestPeerUserInfo(matchModel.getFaceTimeLinkInfo()!!.peer_id)
                .doOnNext { rqd ->
                    if (rqd.isSuccess) {
                        // A failed response or a missing info payload is ignored, leaving the
                        // model and the view unchanged; stream errors go to DefaultSubscriber.
                        if (rqd.resultEntity != null && rqd.resultEntity.info != null) {
                            matchModel.setPeerUserInfo(rqd.resultEntity.info)
                            faceTimeLinkingView?.requestPeerUserInfoSuccess(rqd.resultEntity.info)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("requestPeerUserInfo"))
        compositeSubscription.add(subscription)
    }

    override fun setPeerUserInfo(userInfo: UserInfoEntity?) {
        matchModel.setPeerUserInfo(userInfo)
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return matchModel.getPeerUserInfo()
    }

    override fun setCallStatus(status : Int) {
        callStatus = status
    }

    override fun getCallStatus(): Int {
        return callStatus
    }

    /**
     * Always leads to the exit dialog: server content when the response succeeds with an entity,
     * otherwise an empty LinkHangupToast, including when the request errors.
     */
    override fun getHangupContent() {
        subscription = LinkNetManager.requestHangupToast()
                .doOnNext { data ->
                    if (data.isSuccess) {
                        if (data.resultEntity != null) {
                            faceTimeLinkingView?.showShortExitDialog(data.resultEntity)
                            return@doOnNext
                        }
                    }
                    faceTimeLinkingView?.showShortExitDialog(LinkHangupToast())
                }.subscribe({ }, { faceTimeLinkingView?.showShortExitDialog(LinkHangupToast()) })
        compositeSubscription.add(subscription)
    }

    override fun setCallDuration(call_time: Int) {
        matchModel.setCallDuration(call_time)
    }

    override fun getCallDuration(): Int {
        return matchModel.getCallDuration()
    }

    override fun setMatchMainView(matchView: FaceTimeMatchContract.MatchMainView?) {
        matchMainView = matchView
    }

    override fun setFaceTimeLinkView(faceTimeLinkingView: FaceTimeMatchContract.FaceTimeLinkingView?) {
        this.faceTimeLinkingView = faceTimeLinkingView
    }

    override fun tryStartMatch(startIfSuccess: Int) {
        // Resetting here stops a status of 2 left by an earlier call from making endLink ignore
        // the next call's end event.
        callStatus = -1
        subscription =
                matchModel
                        .startMatch(startIfSuccess)
                        .doOnNext { data ->
                            if (data.isSuccess) {
                                if (data.resultEntity != null) {
                                    matchView?.matchCheckSuccess(data.resultEntity)
                                    matchMainView?.onStartMatchSuccess(data.resultEntity)
                                    return@doOnNext
                                }
                            }
                            // Also reached when the response succeeds but has no entity, so both
                            // views get the fail callback with whatever error code and message the
                            // response carries.
                            val errorCode = data.errorCode
                            val errorMsg = data.errorMessage
                            matchView?.matchCheckFail(errorCode, errorMsg)
                            matchMainView?.onStartMatchFail(errorCode, errorMsg)
                        }
                        .subscribe(DefaultSubscriber("tryStartMatch"))
        compositeSubscription.add(subscription)
    }

    override fun getMatchingDes(): String? {
        return matchModel.getMatchingDes()
    }

    override fun getMatchDes(): FaceMatchTapEntity? {
        return matchModel.getMatchDes()
    }

    /**
     * The same rule result is delivered to both the matching view and the linking view, whichever
     * of them are set.
     */
    override fun reqRule() {
        subscription = matchModel.requestRule()
                .doOnNext { rqd ->
                    if (rqd.isSuccess) {
                        if (rqd.resultEntity != null) {
                            matchView?.reqRuleRst(rqd.resultEntity)
                            faceTimeLinkingView?.reqRuleRst(rqd.resultEntity)
                        }
                    }
                }
                .subscribe(DefaultSubscriber("reqRule"))
        compositeSubscription.add(subscription)
    }

    /**
     * Must be paired with release. Adding the presenter to the activity lifecycle lets it receive
     * DefaultLifecycleObserver callbacks, and both listeners start getting message-center events
     * from this point.
     */
    override fun registerObserver(activity: AppCompatActivity) {
        this.mActivity = activity

        activity.lifecycle.addObserver(this)

        FaceTimeMessageCenter.getInstance().addListener(this)
        FaceTimeMessageCenter.getInstance().addListener(faceTimeLinkingObserver)
    }

    override fun cancelMatching() {
        // The result is not inspected; errors only reach DefaultSubscriber.
        subscription = matchModel.cancelMatching().subscribe(DefaultSubscriber("cancelMatching"))
        compositeSubscription.add(subscription)
    }

    override fun cancelCall() {
        // The call has started but its streams are not up yet: ends the call-in sequence.
        FaceTimeSignals.sendCallInSeqEnd()
    }

    override fun reqMatchingTips() {

        // Served from cache after the first stored result, so a repeat call makes no network
        // request.
        if (matchModel.getMatchDes() != null) {
            matchView?.reqMatchingTipsRst(matchModel.getMatchDes())
            return
        }

        subscription =
                matchModel
                        .requestMatchingTips()
                        .doOnNext { rqd ->
                            if (rqd.isSuccess) {
                                // The result is cached only while matchView is set; if it is null,
                                // nothing is stored and the next call requests the tips again.
                                if (rqd.resultEntity != null && matchView != null) {
                                    matchModel.setMatchDes(rqd.resultEntity)
                                    matchView?.reqMatchingTipsRst(rqd.resultEntity)
                                }
                            }
                        }
                        .subscribe(DefaultSubscriber("reqMatchingTips"))
        compositeSubscription.add(subscription)
    }

    /**
     * Gives vibration and sound feedback before telling the matching view.
     */
    override fun matchFail() {
        SystemInfoUtil.vibrate()
        LinkAudioPlayer.playTipEffect()
        Logger.log("FaceTimeMatch_connect", "matchFail")
        matchView?.matchFail()
    }

    /**
     * Only acknowledges the call-in sequence; the views are updated later, in callStart.
     */
    override fun matchSuccess() {
        Logger.log("FaceTimeMatch_connect", "matchSuccess")
        FaceTimeSignals.sendCallInSeqAck()
    }

    /**
     * Stores the link info before notifying the views, so that getLinkInfo and requestPeerUserInfo
     * work as soon as enterLinking or matchSuccess runs.
     */
    override fun callStart(faceTimeLinkInfo: FaceTimeLinkInfo) {
        SystemInfoUtil.vibrate()
        Logger.log("FaceTimeMatch_connect", "callStart")
        LinkAudioPlayer.stopAll()
        // 1: call in progress
        callStatus = 1
        matchModel.setFaceTimeLinkInfo(faceTimeLinkInfo)
        faceTimeLinkInfoView?.enterLinking()
        matchView?.matchSuccess()
    }

    /**
     * Clearing unsubscribes pending requests while keeping the composite usable. The listeners are
     * removed here, but the activity lifecycle observer added in registerObserver is not removed.
     */
    override fun release() {
        compositeSubscription.clear()
        FaceTimeMessageCenter.getInstance().removeListener(this)
        FaceTimeMessageCenter.getInstance().removeListener(faceTimeLinkingObserver)
    }
}
