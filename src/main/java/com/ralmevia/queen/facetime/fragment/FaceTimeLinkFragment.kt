/*
 * Runs the in-call screen of a matched video call. It starts in a preview state that shows the
 * peer and a hang-up control, and switches to the linked layout (top bar and bottom controls) when
 * the video surface reports a size change that needs it. The host must call setService,
 * addRootView and setPresenter before onViewCreated runs, because that method attaches the video
 * view, asks for the peer's info and registers the surface listener from those fields. The
 * presenter answers through the FaceTimeLinkingView callbacks. When a call ends, the presenter's
 * status is set to 2, so onResume can re-show the call-over dialog. The bottom controls hide
 * themselves through a 6-second countdown, which restarts each time they are shown.
 */
package com.ralmevia.queen.facetime.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.facetime.listener.SurfaceLayoutSizeListener
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.facetime.FaceTimeLinkManager
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.entity.FaceRuleEntity
import com.ralmevia.queen.facetime.entity.FaceTimeLinkInfo
import com.ralmevia.queen.facetime.service.FaceTimeSignals
import com.ralmevia.queen.facetime.service.LinkAudioPlayer
import com.ralmevia.queen.facetime.view.FaceTimeControlView
import com.ralmevia.queen.facetime.view.FaceTimeLinkView
import com.ralmevia.queen.facetime.view.FaceTimePreView
import com.ralmevia.queen.gift.GiftManager2
import com.ralmevia.queen.gift.GiftPanelDialog
import com.ralmevia.queen.gift.GiftRouter
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftResultListener
import com.ralmevia.queen.gift.spine.SpineContainerView
import com.ralmevia.queen.gift.view.GiftNormalEffectContainer
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.dialog.CallOverDialog
import com.ralmevia.queen.voice_connection.dialog.ReportDialog
import com.ralmevia.queen.voice_connection.dialog.ReportOverDialog
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjMatchvideoHangupClick
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

/**
 * Holds the presenter, the link manager and the video view that the host injects, and turns the
 * presenter's results into dialogs and layout changes.
 */
class FaceTimeLinkFragment : BaseFragment(), View.OnClickListener, FaceTimeMatchContract.FaceTimeLinkingView {

    private var matchPresenter: FaceTimeMatchContract.MatchingPresenter? = null
    private var countDownTimer: CountDownTimer? = null
    private var faceTimeCallBack: FaceTimeMatchContract.FaceTimeCallBack? = null

    /**
     * Set in onViewCreated. backClick measures from it to choose between cancelling the call and
     * sending call end.
     */
    private var startTime: Long = 0

    private var facePreView: FaceTimePreView? = null

    /**
     * 是否是点击了举报挂断按钮。举报挂断时不显示通话评价弹窗。即 true 为显示举报挂断窗口，false 正常逻辑显示评价。
     */
    private var reportHangUp = false

    /**
     * 礼物墙的dialog
     */
    private var giftWallDialog: GiftPanelDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.face_time_link_fragment, container, false)
    }

    private var videoScreenListener: VideoScreenListener? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The video view may still sit in an earlier parent, and adding a child that already has a
        // parent throws. Note that removeAllViews clears every child of that old parent, not only
        // this view.
        videoView?.let {
            if (it.parent != null) {
                (videoView?.parent as ViewGroup).removeAllViews()
            }

            // The root from onCreateView is already set here, so view!! holds.
            this.view!!.findViewById<FrameLayout>(R.id.video_frame).addView(videoView)
        }
        this.view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).initView()
        startTime = System.currentTimeMillis()

        facePreView = view.findViewById(R.id.face_pre_view)
        facePreView?.setOnClickListener(object : FaceTimePreView.OnClickListener {
            override fun hangUpClick() {
                backClick()
            }
        })

        // The result comes back through requestPeerUserInfoSuccess, which fills the preview and
        // binds gifts.
        matchPresenter?.requestPeerUserInfo()
        // The instance is kept in a field so that onDestroy removes the same listener it added
        // here.
        videoScreenListener = VideoScreenListener()
        videoScreenListener?.let { listener ->
            faceTimeLinkManager?.faceTimeVideoManager?.faceTimeVideoView?.addSurfaceSizeChangedListener(listener)
        }
        // The timer runs 6000 ms with 1000 ms ticks and acts only in onFinish. It is only created
        // here. showBottomLayout and onResume start it, and hideBottomLayout and onPause cancel
        // it.
        countDownTimer = CountDownTime(6000, 1000)
        initViewUI()


    }

    /**
     * Puts the screen in the preview state: the preview is visible, and the top and bottom bars
     * are hidden. It also registers this fragment with the presenter so presenter results reach
     * it.
     */
    private fun initViewUI() {
        facePreView?.visibility = View.VISIBLE
        var topLayout = view!!.findViewById<RelativeLayout>(R.id.top_layout)
        topLayout.visibility = View.GONE
        hideBottomLayout()
        matchPresenter?.setFaceTimeLinkView(this)
    }

    override fun onResume() {
        super.onResume()
        var layout = view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout)
        // The auto-hide is re-armed only if the controls are showing. start() restarts the full 6
        // seconds, so controls shown before a pause stay up for another 6 s after resume.
        if (layout.visibility == View.VISIBLE) {
            countDownTimer?.start()
        }

        faceTimeLinkManager?.let {
            // Streams are started only when the video manager reports it has not started yet. This
            // keeps a resume from restarting an active call.
            if (!it.faceTimeVideoManager!!.isStarted) {
                startSend()
            }
        }

        matchPresenter?.let { presenter ->
            // 2 为通话结束状态（callEnd 中设置）
            if (!(presenter.callStatus == 2)) {
                return@let
            }

            // The check returns early when either dialog name reports as top, and otherwise
            // re-shows the call-over dialog.
            if (DialogManager.getInstance().isTopDialog("callOverDialog")
                    || DialogManager.getInstance().isTopDialog("reportOverDialog")) {
                return@let
            }
            presenter.linkInfo?.let {
                showCallOverDialog(it, presenter.callDuration)
            }
        }
    }

     /**
      * Cancelling here means the controls do not hide while the fragment is in the background.
      * onResume starts the timer again if they are visible.
      */
     override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
     }

    /**
     * Does nothing without link info. Otherwise it posts a task on the main thread, 150 ms later,
     * that starts pulling the peer's stream from stream_addr and then the push preview to
     * publish_addr.
     */
    private fun startSend() {
        matchPresenter?.let {
            if (it.linkInfo == null) {
                return@let
            }

            AndroidSchedulers.mainThread().createWorker().schedule({
                faceTimeLinkManager?.let { faceTimeLinkManager ->
                    faceTimeLinkManager.startPullStream(matchPresenter?.linkInfo!!.stream_addr)
                }
                faceTimeLinkManager?.let { faceTimeLinkManager ->
                    faceTimeLinkManager.startPushStreamPreview(matchPresenter?.linkInfo!!.publish_addr)
                }
            }, 150, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Undoes the setup from onViewCreated: it stops the timer, drops the video view, detaches from
     * the presenter so later results are not delivered here, and removes the surface listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        videoView = null
        matchPresenter?.setFaceTimeLinkView(null)
        videoScreenListener?.let { listener ->
            faceTimeLinkManager?.faceTimeVideoManager?.faceTimeVideoView?.removeSurfaceSizeChangedListener(listener)
        }

    }

    /**
     * 点击返回：页面创建后 30s 内取消呼叫，之后发送结束通话信令
     */
    fun backClick() {
        // The hang-up tracking event is sent only when link info exists, since it carries the call
        // and peer ids.
        if (matchPresenter?.linkInfo != null) {
            val trackBjMatchvideoHangupClick = TrackBjMatchvideoHangupClick()
            trackBjMatchvideoHangupClick.call_id = matchPresenter?.linkInfo!!.call_id.toString()
            trackBjMatchvideoHangupClick.peer_id = matchPresenter?.linkInfo!!.peer_id.toString()
            TrackUtils.track(trackBjMatchvideoHangupClick)
        }
        // The cutoff is 30 * 1000 = 30000 ms from view creation. A hang-up 12 s in calls
        // cancelCall. One at 45 s sends call end with 0, while a hang-up from the report flow
        // sends 1.
        if (System.currentTimeMillis() - startTime < 30 * 1000) {
            matchPresenter?.cancelCall()
        } else {
            FaceTimeSignals.sendCallEnd(0)
        }
    }

    /**
     * A null userInfo changes nothing. The preview refresh also needs the link manager, but
     * binding gifts does not.
     */
    override fun requestPeerUserInfoSuccess(userInfo: UserInfoEntity?) {
        userInfo?.let {
            faceTimeLinkManager?.let { manager ->
                facePreView?.refreshData(manager, userInfo)
            }
            bindGift()
        }
    }

    /**
     * Gift binding needs an AppCompatActivity host. It binds the peer info held by the presenter,
     * plus the normal and spine effect containers from this layout.
     */
    private fun bindGift() {
        if (activity != null && activity is AppCompatActivity) {
            GiftManager2.bind(matchPresenter?.peerUserInfo, 3, activity!! as AppCompatActivity)
            GiftManager2.bindNormalEffectView(view!!.findViewById<GiftNormalEffectContainer>(R.id.gift_effect))
            GiftManager2.bindSpineView(view!!.findViewById<SpineContainerView>(R.id.gift_spine))
        }

    }

    override fun setPresenter(presenter: FaceTimeMatchContract.MatchingPresenter) {
        matchPresenter = presenter
    }

    /**
     * Null or empty rules show no dialog.
     */
    override fun reqRuleRst(faceRuleEntity: FaceRuleEntity) {
        if (faceRuleEntity.rules.isNullOrEmpty()) {
            return
        }
        DialogManager.getInstance().showRegularDialog(null, 1, faceRuleEntity.rules, "1", "face_time_match")
    }

    /**
     * Clean-up order: reset the controls, end the stream, dismiss any open gift wall, and then
     * mark status 2, which lets onResume re-show the call-over dialog. Without link info no dialog
     * follows.
     */
    override fun callEnd(callTime: Int) {
        view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).reset()
        faceTimeLinkManager?.endFaceTime()
        giftWallDialog?.safeDismiss()
        matchPresenter?.setCallStatus(2)
        faceTimeCallBack?.endChat()



        matchPresenter?.linkInfo?.let {
            // reportHangUp is only set by the report flow's confirm button. In that case the
            // report-over dialog replaces the call evaluation.
            if (reportHangUp) {
                DialogManager.getInstance().showReportOverDialog(object : ReportOverDialog.ReportOverCallback {
                    override fun onContinue() {
                        faceTimeCallBack?.startMatch()
                    }

                    override fun onClose() {
                        activity?.finish()
                    }
                }, 0, it.peer_id, it.call_id, callTime, 2, "face_time_match")

            } else {
                showCallOverDialog(it, callTime)
            }
        }
    }


    override fun setFaceTimeCallBack(faceTimeCallBack: FaceTimeMatchContract.FaceTimeCallBack?) {
        this.faceTimeCallBack = faceTimeCallBack
    }

    /**
     * Dialog text comes from the server toast, and ShortExitDialogListener handles both buttons.
     */
    override fun showShortExitDialog(toast: LinkHangupToast) {
        val dialog = DialogTwoButton(context)
        dialog.setContent(toast.message)
        dialog.setLeftText(toast.cancel_btn_text)
        dialog.setRightText(toast.ok_btn_text)
        dialog.setOnBtnClickListener(ShortExitDialogListener())
        dialog.show()
    }

    /**
     * Shared by callEnd and onResume. Rematch hands control back to the host through startMatch.
     * Close finishes the activity. Continue chat opens a chat with the peer and then finishes.
     */
    private fun showCallOverDialog(linkInfo: FaceTimeLinkInfo, duration: Int) {
        DialogManager.getInstance().showCallOverDialog(object : CallOverDialog.OnCallOverListener {
            override fun onRematch() {
                faceTimeCallBack?.startMatch()
            }

            override fun onClose() {
                activity?.finish()
            }

            override fun onContinueChat() {
                context?.let { it ->
                    ChatUiManager.startChatWithGuide(it, matchPresenter?.linkInfo!!.peer_id,
                            ChatUiManager.ChatPageParam(0, 6))
                    activity?.finish()
                }
            }

            override fun onAppraisedDone() {

            }

        }, 0, linkInfo.peer_id, linkInfo.call_id, duration, 1, 0, "face_time_match")
    }

    override fun onClick(view: View?) {
        // A null view throws instead of being ignored.
        view ?: throw NullPointerException()

        // Repeated fast taps on the same view are dropped before any branch runs.
        if (ClickUtils.isFastDoubleClick(view)) {
            return
        }
        when (view.id) {
            R.id.recharge_btn -> {
                context?.let {
                    WithDrawLauncher.showGoldBuyDialog(context, 7, 6, null)
                }

            }
            R.id.report_btn -> matchPresenter?.let {
                // Reporting requires an active link, since the call id comes from link info, and
                // the peer's user info, whose uid is reported.
                if (it.linkInfo == null || it.peerUserInfo?.uid == null) {
                    return@let
                }
                // After the report is submitted, a confirm dialog asks whether to hang up. The
                // left button sends call end with 1 and sets reportHangUp, which callEnd reads.
                // The right button only dismisses.
                DialogManager.getInstance().showReportDialog(object : ReportDialog.ReportCallback {
                    override fun onSubmitted() {
                        if (context == null) {
                            return
                        }
                        val dialog = DialogTwoButton(context)
                        dialog.setContent(getString(R.string.face_time_report_dialog_content))
                        dialog.setLeftText(getString(R.string.face_time_report_dialog_left))
                        dialog.setRightText(getString(R.string.face_time_report_dialog_right))
                        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                            override fun onLeftClick(ableButton: DialogTwoButton?) {
                                FaceTimeSignals.sendCallEnd(1)
                                reportHangUp = true
                                ableButton?.dismiss()
                            }

                            override fun onRightClick(ableButton: DialogTwoButton?) {
                                ableButton?.dismiss()

                            }
                        })
                        dialog.show()
                    }
                }, it.linkInfo!!.call_id, it.peerUserInfo?.uid!!, 1, "6")
            }
            R.id.rule_btn -> matchPresenter?.reqRule()
            // Tapping the video toggles the bottom controls. Showing them restarts the 6-second
            // auto-hide, and hiding them cancels it.
            R.id.video_frame -> this.view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).apply {
                if (this.visibility == View.VISIBLE) {
                    hideBottomLayout()
                } else {
                    showBottomLayout()
                }
            }


        }
    }

    private var faceTimeLinkManager: FaceTimeLinkManager? = null
    /**
     * Must be set before onViewCreated and onResume for streaming, listener registration and
     * control wiring to take effect.
     */
    fun setService(service: FaceTimeLinkManager?) {
        faceTimeLinkManager = service
    }

    private var videoView: FaceTimeLinkView? = null
    /**
     * Attached in onViewCreated only if set by then.
     */
    fun addRootView(frameLayout: FaceTimeLinkView) {
        videoView = frameLayout
    }

    /**
     * Switches from the preview to the linked layout. The top bar's margin becomes 16 dp in pixels
     * plus the status bar height. For example, 48 px plus a 72 px status bar gives a 120 px
     * margin.
     */
    private fun refreshLinkUI() {
        facePreView?.visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.top_layout).visibility = View.VISIBLE
        showBottomLayout()

        val relativeLayout = view!!.findViewById<RelativeLayout>(R.id.top_layout)
        var layoutParms = relativeLayout.layoutParams as FrameLayout.LayoutParams
        if (context != null) {
            layoutParms.topMargin = ScreenUtils.dpToPx(context, 16f) + StatusBarUtil2.getStatusBarHeight(context)
            view!!.findViewById<RelativeLayout>(R.id.top_layout).layoutParams = layoutParms
        }

        var userEntity = QueenUserManager.getInstance()
        // When the current user's gender is 0, the recharge button is hidden, though its click
        // listener is still set below.
        if (userEntity.gender == 0) {
            view!!.findViewById<ImageView>(R.id.recharge_btn).visibility = View.GONE
        }
        // setOnClickListener replaces any earlier listener, so repeated refreshes do not stack
        // handlers.
        view!!.findViewById<TextView>(R.id.report_btn).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.rule_btn).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.recharge_btn).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.video_frame).setOnClickListener(this)
        view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).setGiftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showGiftWall()
            }

        })
        // Hang-up and service wiring on the controls happen only when a link manager was injected.
        if (faceTimeLinkManager != null) {
            view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).setService(faceTimeLinkManager!!)
            view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout).setOnHandUpClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    backClick()
                }
            })
        }
    }

    /**
     * Every show restarts the countdown, so the controls stay up 6 s from the last show.
     */
    private fun showBottomLayout() {
        val bottomLayout = view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout)
        bottomLayout.visibility = View.VISIBLE
        countDownTimer?.start()
    }

    private fun hideBottomLayout() {
        val bottomLayout = view!!.findViewById<FaceTimeControlView>(R.id.bottom_control_layout)
        bottomLayout.visibility = View.GONE
        countDownTimer?.cancel()
    }

    /**
     * callId is filled only when link info exists. Otherwise the gift dialog gets the peer without
     * a call id.
     */
    private fun showGiftWall() {
        val giftParam = GiftRouter.GiftParam()
        giftParam.buzType = 3
        giftParam.bagFrom = 3
        giftParam.user = matchPresenter?.peerUserInfo
        matchPresenter?.let {
            it.linkInfo?.let {
                giftParam.callId = it.call_id
            }
        }
        giftWallDialog = GiftRouter.showGiftDialog(context, giftParam,
                object : GiftResultListener {
                    override fun onGiftAccepted(giftEntity: GiftEntity) {

                    }

                    override fun onGiftRejected(giftEntity: GiftEntity) {

                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        // Only error code 10010 is handled, by opening the gold purchase dialog.
                        // Other errors are ignored.
                        if (errCode == 10010) {
                            WithDrawLauncher.showGoldBuyDialog(context, 15, 8, null)
                        }
                    }
                }
        )
    }

    /**
     * The surface reports size changes here. Only changes flagged as needed switch the screen to
     * the linked layout.
     */
    inner class VideoScreenListener : SurfaceLayoutSizeListener {
        override fun onSizeChanged(needChanged: Boolean) {
            if (needChanged) {
                refreshLinkUI()
            }
        }

    }

    /**
     * Ticks do nothing. When the countdown finishes, it hides the bottom controls.
     */
    private inner class CountDownTime(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            hideBottomLayout()
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }


}
