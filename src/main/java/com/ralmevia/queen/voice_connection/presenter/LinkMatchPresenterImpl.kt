/*
 * Runs the 1v1 voice matching and calling flow. It sends requests through LinkMatchModelImpl,
 * LinkNetManager and CatNetManager, then pushes the results to whichever of five optional view
 * interfaces are attached. Push events arrive in two ways: the class is itself a
 * Matching1V1Observer (match success, call start, match fail), and it also holds a
 * Linking1V1Observer object for in-call events. registerObserver must be called with the host
 * activity before events can arrive, and release undoes that registration and cancels pending
 * requests. callStatus is shared state that is reset when matching starts, set when a call starts
 * and set again when it ends, so that a call end is never handled twice. Link info, match
 * descriptions, portraits and the peer's profile live in the model, and the getters and setters
 * for them only forward to it.
 */
package com.ralmevia.queen.voice_connection.presenter

import android.arch.lifecycle.LifecycleObserver
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.CommonPopupWindow
import com.ralmevia.queen.profile.entity.UserEntity
import com.ralmevia.queen.util.SystemInfoUtil
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.queen.voice_connection.entity.FreeUsedUpEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkFreeTimeEntity
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesRspEntity
import com.ralmevia.queen.voice_connection.entity.LinkTipEntity
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity
import com.ralmevia.queen.voice_connection.entity.MatchStartRspEntity
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.voice_connection.entity.PopSvipEntity
import com.ralmevia.queen.voice_connection.entity.RegularEntity
import com.ralmevia.queen.voice_connection.love_cat.CatNetManager
import com.ralmevia.queen.voice_connection.love_cat.entity.CatDispatchFailReason
import com.ralmevia.queen.voice_connection.love_cat.entity.MatchEndDiversionEntity
import com.ralmevia.queen.voice_connection.messobserver.Linking1V1Observer
import com.ralmevia.queen.voice_connection.messobserver.Matching1V1Observer
import com.ralmevia.queen.voice_connection.model.LinkMatchModelImpl
import com.ralmevia.queen.voice_connection.service.CallEventSender
import com.ralmevia.queen.voice_connection.service.LinkAudioPlayer
import com.ralmevia.queen.voice_connection.service.MessageCenter
import com.ralmevia.queen.voice_connection.view.FreeUsedView
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * The class acts as presenter and as a Matching1V1Observer at once, so once registered,
 * MessageCenter calls matchSuccess, callStart and matchFail on this instance directly. Every view
 * field is nullable and every view call uses ?., so any view may be missing without error.
 */
class LinkMatchPresenterImpl() : LinkMatchContract.MatchPresenter, Matching1V1Observer(), LifecycleObserver {
    /**
     * Views are attached through the set...View methods. The linking, matching and cat matching
     * setters accept null, which detaches that view.
     */
    private var mLinkingView: LinkMatchContract.LinkingView? = null
    private var mLink1v1View: LinkMatchContract.Link1v1View? = null
    private var mCatMatchingView: LinkMatchContract.CatMatchingView? = null
    private var mMatchingView: LinkMatchContract.LinkMatchingView? = null
    private var mMatchMainView: LinkMatchContract.MatchMainView? = null
    /**
     * Holds every request subscription so release can cancel them together. clear() leaves the
     * container usable for later requests.
     */
    private val mCompositeSubscription = CompositeSubscription()
    private val mModel = LinkMatchModelImpl()
    /**
     * Set to -1 when a new match attempt starts, 1 in callStart and 2 on the first handled
     * callEnd. setCallStatus lets callers overwrite it directly.
     */
    private var callStatus = -1//1通话中 2通话结束
    /**
     * Kept so showFreeUsedView can tell whether its popup is already showing, and so the popup's
     * close callback can dismiss it.
     */
    private var popupWindow: CommonPopupWindow? = null
    /**
     * Set only in registerObserver. showFreeUsedView returns early while it is null.
     */
    private var mActivity: AppCompatActivity? = null
    /**
     * In-call events from MessageCenter land here. It is registered and unregistered together with
     * this presenter.
     */
    private val linking1V1Observer = object : Linking1V1Observer() {
        override fun tip(entity: LinkTipEntity) {
            Logger.log("1v1Match_connect", "tip" + entity.text)
            mLinkingView?.showTip(entity)
        }

        override fun callEnd(entity: LinkCallEndEntity) {
            Logger.log("1v1Match_connect", "callEnd")
            // Once a call end has been handled, repeated callEnd events are ignored until
            // tryStartMatch, catTryStartMatch or setCallStatus changes the status.
            if (callStatus == 2) return
            SystemInfoUtil.vibrate()
            callStatus = 2
            // The end toast is shown only when the server sent non-empty text.
            if (!TextUtils.isEmpty(entity.end_toast)) {
                ToastUtils.showToastNormal(entity.end_toast)
            }
            LinkAudioPlayer.playTipEffect()
            // The duration is stored before the view is told, so getCallDuration already returns
            // the new value while showCallEnd runs.
            mModel.setCallDuration(entity.call_time)
            mLinkingView?.showCallEnd(entity.call_time)
        }

        override fun netWeak() {
            Logger.log("1v1Match_connect", "netWeak")
            // Shows a fixed toast only; no view or state is touched.
            ToastUtils.showToastNormal("对方的信号不佳，通话可能卡顿")
        }

        override fun toReal(relation: Int) {
            Logger.log("1v1Match_connect", "toReal")
            // The relation is updated only when callStart has stored link info. updateRelation
            // later reads this value.
            if (mModel.getLinkInfo() != null) {
                mModel.getLinkInfo()!!.relation = relation
            }
            // The linking view gets onToReal and then onRealReady back to back, in that order.
            mLinkingView?.onToReal()
            mLinkingView?.onRealReady()
        }

        override fun popSvip(entity: PopSvipEntity) {
            // Shown on every push, with no check for an existing dialog.
            DialogManager.getInstance().showCommonDialog(entity, 1, "1")
        }

        override fun popBuyCoin(entity: PopBuyCoinEntity) {
            // Skips the dialog while one tagged common_dialog is already on top, so repeated
            // pushes do not stack it.
            if (!DialogManager.getInstance().isTopDialog("common_dialog")) {
                DialogManager.getInstance().showCommonDialog(entity, 1, "2")
            }
        }

        override fun freeUsedUpToast(entity: FreeUsedUpEntity) {
            // Delegates to the popup helper, which needs the activity passed to registerObserver.
            showFreeUsedView(entity = entity)
        }
    }

    override fun getCallStatus(): Int {
        return callStatus
    }

    override fun setCallStatus(status: Int) {
        callStatus = status
    }

    override fun setLink1v1View(view: LinkMatchContract.Link1v1View) {
        this.mLink1v1View = view
    }

    override fun setLinkingView(view: LinkMatchContract.LinkingView?) {
        this.mLinkingView = view
    }

    override fun setMatchMainView(view: LinkMatchContract.MatchMainView) {
        this.mMatchMainView = view
    }

    override fun setMatchingView(view: LinkMatchContract.LinkMatchingView?) {
        this.mMatchingView = view
    }

    override fun setCatMatchingView(view: LinkMatchContract.CatMatchingView?) {
        this.mCatMatchingView = view
    }

    override fun getRegular() {
        // Only the first attached view gets the result, checked in the order linking view,
        // matching view, main view. For example, with both the linking and main views set, only
        // the linking view sees it. There is no observeOn here, so the handler runs on whatever
        // thread the model's observable delivers on.
        mCompositeSubscription.add(mModel.getRegular().doOnNext(object : Action1<RspQueenDefault<RegularEntity>>{
            override fun call(response: RspQueenDefault<RegularEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<RegularEntity>) {
                if (rqd.isSuccess) {
                    // A success with no entity or no data is dropped silently, and failures are
                    // ignored. The final subscriber is a DefaultSubscriber tagged with the method
                    // name.
                    if (rqd.resultEntity == null || rqd.resultEntity!!.data == null) return
                    if (mLinkingView != null) {
                        mLinkingView?.showRegular(rqd.resultEntity!!)
                    } else if (mMatchingView != null) {
                        mMatchingView?.setRegular(rqd.resultEntity!!)
                    } else {
                        mMatchMainView?.getRegular(rqd.resultEntity!!)
                    }
                }
            }
        }).subscribe(DefaultSubscriber("getRegular")))
    }

    override fun requestLeftCount() {
        // observeOn switches to the Android main thread before the handler touches the main view.
        mCompositeSubscription.add(mModel.requestLeftCount()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Action1<RspQueenDefault<MatchLeftCountRspEntity>>{
            override fun call(response: RspQueenDefault<MatchLeftCountRspEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<MatchLeftCountRspEntity>) {
                if (rqd.isSuccess) {
                    if (rqd.resultEntity == null || rqd.resultEntity!!.data == null) return
                    mMatchMainView?.refreshLeftCount(rqd.resultEntity!!.data!!.count)
                }
            }
        }).subscribe(DefaultSubscriber("requestLeftCount")))
    }

    override fun tryStartMatch(startIfSuccess: Int) {
        // Resetting the status to -1 before the request lets callEnd be handled again for the next
        // call.
        callStatus = -1
        mCompositeSubscription.add(mModel.tryStartMatch(startIfSuccess)
                .doOnNext(object : Action1<RspQueenDefault<MatchStartRspEntity>>{
            override fun call(response: RspQueenDefault<MatchStartRspEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<MatchStartRspEntity>) {
                // Success needs isSuccess plus a non-null entity and non-null data. A success
                // without data is therefore reported as a failure carrying the response's error
                // code and message. Both the main and matching views are told either way.
                if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity!!.data != null) {
                    mMatchMainView?.matchCheckSuccess(rqd.resultEntity!!.data!!)
                    mMatchingView?.matchCheckSuccess(rqd.resultEntity!!.data!!)
                    return
                }
                mMatchMainView?.matchCheckFail(rqd.errorCode, rqd.errorMessage)
                mMatchingView?.matchCheckFail(rqd.errorCode, rqd.errorMessage)
            }
        }).subscribe(DefaultSubscriber("tryStartMatch")))
    }

    override fun catTryStartMatch(schedule_id: Long) {
        // Same flow as tryStartMatch but keyed by schedule_id. It uses if/else instead of an early
        // return.
        callStatus = -1
        mCompositeSubscription.add(mModel.catTryStartMatch(schedule_id)
                .doOnNext(object : Action1<RspQueenDefault<MatchStartRspEntity>>{
            override fun call(response: RspQueenDefault<MatchStartRspEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<MatchStartRspEntity>) {
                if (rqd.isSuccess && rqd.resultEntity != null && rqd.resultEntity!!.data != null) {
                    mMatchMainView?.matchCheckSuccess(rqd.resultEntity!!.data!!)
                    mMatchingView?.matchCheckSuccess(rqd.resultEntity!!.data!!)
                } else {
                    mMatchMainView?.matchCheckFail(rqd.errorCode, rqd.errorMessage)
                    mMatchingView?.matchCheckFail(rqd.errorCode, rqd.errorMessage)
                }
            }
        }).subscribe(DefaultSubscriber("catTryStartMatch")))
    }

    override fun requestMatchDes() {
        // A cached anonymous description is taken as the sign that descriptions were already
        // loaded. In that case the cached match description is pushed through showMatchDes to the
        // matching view and through showMatchingDes to the linking and cat views, and no request
        // is made.
        if (mModel.getMatchAnonymousDes() != null) {
            mMatchingView?.showMatchDes(mModel.getMatchDes())
            mLinkingView?.showMatchingDes(mModel.getMatchDes())
            mCatMatchingView?.showMatchingDes(mModel.getMatchDes())
            return
        }
        mCompositeSubscription.add(mModel.requestMatchDes().doOnNext(object : Action1<RspQueenDefault<LinkMatchDesRspEntity>>{
            override fun call(response: RspQueenDefault<LinkMatchDesRspEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<LinkMatchDesRspEntity>) {
                if (rqd.isSuccess) {
                    if (rqd.resultEntity == null || rqd.resultEntity!!.data == null) return
                    // The description is stored in the model first, so the next call takes the
                    // cached branch. The linking view is not updated from this network path.
                    mModel.setMatchDes(rqd.resultEntity!!.data)
                    mMatchingView?.showMatchDes(rqd.resultEntity!!.data)
                    mCatMatchingView?.showMatchDes(rqd.resultEntity!!.data)
                }
            }
        }).subscribe(DefaultSubscriber("requestMatchDes")))
    }

    override fun getMatchAnonymousDes(): String? {
        return mModel.getMatchAnonymousDes()
    }

    override fun getMatchRealDes(): String? {
        return mModel.getMatchRealDes()
    }

    override fun getMatchingDes(): String? {
        return mModel.getMatchingDes()
    }

    override fun stopMatch() {
        // The response is not inspected; the subscription is kept only so release can cancel it.
        mCompositeSubscription.add(mModel.stopMatch().subscribe())
    }

    override fun requestPeerUserInfo() {
        // Falls back to peer id 0 when no link info has been stored yet, for example before
        // callStart.
        var peerId = 0
        if (mModel.getLinkInfo() != null) {
            peerId = mModel.getLinkInfo()!!.peer_id
        }
        mCompositeSubscription.add(mModel.requestPeerUserInfo(peerId).doOnNext(object : Action1<RspQueenDefault<UserEntity>>{
            override fun call(response: RspQueenDefault<UserEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<UserEntity>) {
                if (rqd.isSuccess) {
                    if (rqd.resultEntity == null || rqd.resultEntity!!.info == null) return
                    // The profile is stored in the model before it is shown, so getPeerUserInfo
                    // matches what the view displays.
                    setPeerUserInfo(rqd.resultEntity!!.info)
                    mLinkingView?.showPeerUserInfo(rqd.resultEntity!!.info)
                }
            }
        }).subscribe(DefaultSubscriber("requestPeerUserInfo")))
    }

    override fun updateRelation(peerId: Int?, callId: Long?) {
        mCompositeSubscription.add(mModel.updateRelation(peerId, callId).doOnNext(object : Action1<RspQueenDefault<BaseEntity>>{
            override fun call(response: RspQueenDefault<BaseEntity>) {
                handleResult(response)
            }

            fun handleResult(rqd: RspQueenDefault<BaseEntity>) {
                if (rqd.isSuccess) {
                    // Only the stored relation moves forward: 3 becomes 4 with a toast, 5 becomes
                    // 6, and any other value stays as it is. The peerId and callId arguments are
                    // used only for the request.
                    if (mModel.getLinkInfo() == null) return
                    if (mModel.getLinkInfo()!!.relation == 3) {
                        mModel.getLinkInfo()?.relation = 4
                        ToastUtils.showToast("添加成功")
                    } else if (mModel.getLinkInfo()!!.relation == 5) {
                        mModel.getLinkInfo()?.relation = 6
                    }
                }
            }
        }).subscribe(DefaultSubscriber("updateRelation")))
    }

    override fun getPeerUserInfo(): UserInfoEntity? {
        return mModel.getPeerUserInfo()
    }

    override fun setPeerUserInfo(userInfo: UserInfoEntity) {
        mModel.setPeerUserInfo(userInfo)
    }

    override fun release() {
        // Pairs with registerObserver. It cancels in-flight requests so no handler reaches the
        // views afterwards, then unregisters both observers from MessageCenter.
        mCompositeSubscription.clear()
        MessageCenter.getInstance().unregisterObserver(this)
        MessageCenter.getInstance().unregisterObserver(linking1V1Observer)
    }

    override fun getLinkInfo(): LinkInfo? {
        return mModel.getLinkInfo()
    }

    override fun getReal(): Boolean {
        return mModel.getReal()
    }

    override fun getCallDuration(): Int {
        return mModel.getCallDuration()
    }

    override fun getMyPortrait(): Int {
        return mModel.getMyPortrait()
    }

    override fun getOtherPortrait(): Int {
        return mModel.getOtherPortrait()
    }

    override fun setMyPortrait(portrait: Int) {
        mModel.setMyPortrait(portrait)
    }

    override fun setOtherPortrait(portrait: Int) {
        mModel.setOtherPortrait(portrait)
    }

    override fun registerObserver(activity: AppCompatActivity) {
        mActivity = activity
        // Adds this presenter to the activity's lifecycle and keeps the activity for showing
        // popups. Both observers are then registered so match and in-call events start arriving.
        mActivity!!.lifecycle.addObserver(this)
        MessageCenter.getInstance().registerObserver(this)
        MessageCenter.getInstance().registerObserver(linking1V1Observer)
    }

    override fun matchSuccess() {
        Logger.log("1v1Match_connect", "matchSuccess")
        // Only sends an acknowledgement through CallEventSender; no view is updated.
        CallEventSender.sendInSeqAck()
    }

    override fun callStart(linkInfo: LinkInfo) {
        SystemInfoUtil.vibrate()
        Logger.log("1v1Match_connect", "callStart")
        // Any playing sound is stopped before the call begins.
        LinkAudioPlayer.stopAll()
        callStatus = 1
        // The link info stored here is what getLinkInfo, requestPeerUserInfo, toReal and
        // updateRelation read later.
        mModel.setLinkInfo(linkInfo)
        // The 1v1 view switches to the call, and both matching views are told the call started.
        mLink1v1View?.enterLinking()
        mMatchingView?.onCallStart()
        mCatMatchingView?.onCallStart()
    }

    override fun matchFail() {
        SystemInfoUtil.vibrate()
        // Plays vibration and the tip sound. Only the matching and cat matching views are
        // notified.
        LinkAudioPlayer.playTipEffect()
        Logger.log("1v1Match_connect", "matchFail")
        mMatchingView?.onMatchFail()
        mCatMatchingView?.onMatchFail()
    }

    private fun showFreeUsedView(entity: FreeUsedUpEntity) {
        // Nothing is shown without a registered activity. The popup is anchored on the window's
        // content view.
        val parent = mActivity?.window ?: return
        val mDecView = parent.decorView.findViewById<View>(Window.ID_ANDROID_CONTENT)
        val freeUsedView = FreeUsedView(mActivity!!)
        // The close callback dismisses the popup only if it is still showing.
        freeUsedView.setClickCallBack(object : FreeUsedView.OnCloseListener {
            override fun onDismiss() {
                if (popupWindow != null && popupWindow!!.isShowing) {
                    popupWindow?.dismiss()
                }
            }
        })
        freeUsedView.setData(entity)
        // The new view is built and filled before this check. If a popup is already showing, it is
        // left in place and the new view is discarded.
        if (popupWindow != null && popupWindow!!.isShowing) return
        popupWindow = CommonPopupWindow
                .Builder(mActivity!!)
                .setCustomView(freeUsedView)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimDown)
                .setDimAmount(1f)
                .setOutsideTouchable(false)
                .build()
        // Shown full width at the top. Outside touches do not dismiss it, so the view's close
        // callback is the way out.
        popupWindow!!.showAtLocation(mDecView, Gravity.TOP, 0, 0)
    }

    override fun getHangupContent() {
        // This request goes to LinkNetManager directly rather than through the model.
        mCompositeSubscription.add(LinkNetManager.requestHangupToast().doOnNext(object : Action1<RspQueenData<LinkHangupToast>>{
            override fun call(response: RspQueenData<LinkHangupToast>) {
                handleResult(response)
            }

            fun handleResult(data: RspQueenData<LinkHangupToast>) {
                if (data.isSuccess) {
                    if (data.resultEntity != null) {
                        if (mLinkingView != null) {
                            mLinkingView?.showHangupToast(data.resultEntity!!)
                        }
                        return
                    }
                }
                // A failure or a missing entity falls through to an empty LinkHangupToast, so an
                // attached linking view always gets something to show.
                if (mLinkingView != null) {
                    mLinkingView?.showHangupToast(LinkHangupToast())
                }
            }
        }).subscribe())
    }

    override fun matchEndDiversion() {
        mCompositeSubscription.add(CatNetManager.matchEndDiversion()
                .doOnNext(object : Action1<RspQueenData<MatchEndDiversionEntity>>{
            override fun call(response: RspQueenData<MatchEndDiversionEntity>) {
                handleResult(response)
            }

            fun handleResult(data: RspQueenData<MatchEndDiversionEntity>) {
                // Only a success with an entity reaches the matching view; anything else is
                // ignored.
                if (data.isSuccess) {
                    if (data.resultEntity != null) {
                        if (mMatchingView != null) {
                            mMatchingView?.onMatchEndDiversion(data.resultEntity)
                        }
                    }
                }
            }
        }).subscribe())
    }

    override fun requestCatFailReason() {
        mCompositeSubscription.add(LinkNetManager.requestCatDispatchFailReason()
                .doOnNext(object : Action1<RspQueenData<CatDispatchFailReason>>{
            override fun call(response: RspQueenData<CatDispatchFailReason>) {
                handleResult(response)
            }

            fun handleResult(data: RspQueenData<CatDispatchFailReason>) {
                // A success with an entity returns here even when no cat view is attached, so the
                // fallback below runs only on failure or a missing entity.
                if (data.isSuccess()) {
                    if (data.resultEntity != null) {
                        if (mCatMatchingView != null) {
                            mCatMatchingView?.showCatFailReason(data.resultEntity)
                        }
                        return
                    }
                }
                // No usable reason from the server: fall back to a local default
                val reason = CatDispatchFailReason()
                reason.title = "连接断开..."
                reason.sub = AppContextHolder.getString(R.string.cat_match_fail_default)
                // Kotlin's IntRange.random picks uniformly from 1000 to 10000 inclusive, so each
                // fallback shows a different count.
                reason.calling_count = (1000..10000).random()
                mCatMatchingView?.showCatFailReason(reason)
            }
        }).subscribe())
    }

    override fun requestVoiceFreeTimeConfig() {
        // Switches to the main thread before the result reaches the linking view, the only view
        // that receives it.
        mCompositeSubscription.add(mModel.requestVoiceFreeTimeConfig().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Action1<RspQueenData<LinkFreeTimeEntity>>{
            override fun call(response: RspQueenData<LinkFreeTimeEntity>) {
                handleResult(response)
            }

            fun handleResult(data: RspQueenData<LinkFreeTimeEntity>) {
                if (data.isSuccess()) {
                    if (data.resultEntity != null) {
                        if (mLinkingView != null) {
                            mLinkingView?.showFreeTime(data.resultEntity)
                        }
                    }
                }
            }
        }).subscribe(DefaultSubscriber("requestVoiceFreeTimeConfig")))
    }
}
