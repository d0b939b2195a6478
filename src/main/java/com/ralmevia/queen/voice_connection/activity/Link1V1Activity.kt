package com.ralmevia.queen.voice_connection.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.queen.voice_connection.dialog.CallOverDialog
import com.ralmevia.queen.voice_connection.entity.LinkFreeTimeEntity
import com.ralmevia.queen.voice_connection.entity.LinkHangupToast
import com.ralmevia.queen.voice_connection.entity.LinkHeartEntity
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesEntity
import com.ralmevia.queen.voice_connection.entity.LinkTipEntity
import com.ralmevia.queen.voice_connection.entity.MatchStartEntity
import com.ralmevia.queen.voice_connection.entity.RegularEntity
import com.ralmevia.queen.voice_connection.listener.LinkHeartListener
import com.ralmevia.queen.voice_connection.love_cat.entity.MatchEndDiversionEntity
import com.ralmevia.queen.voice_connection.love_cat.view.MatchFailVipView
import com.ralmevia.queen.voice_connection.presenter.LinkMatchPresenterImpl
import com.ralmevia.queen.voice_connection.service.CallEventSender
import com.ralmevia.queen.voice_connection.service.Link1V1Service
import com.ralmevia.queen.voice_connection.service.LinkAudioPlayer
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 1v1语音匹配页：匹配中 -> 通话中 -> 通话结束弹窗。
 *
 * Matching joins the queue (tryStartMatch(1)); the partner and the call come over the long
 * connection. During the call the free time counts down from the link's count_down, corrected by the
 * heartbeat's remain_time; at zero the call is ended.
 */
open class Link1V1Activity : SocialGameBaseActivity(), View.OnClickListener, LinkHeartListener,
        LinkMatchContract.Link1v1View, LinkMatchContract.LinkMatchingView, LinkMatchContract.LinkingView {

    companion object {
        const val FROM = "from"
        const val DEFAULT_FROM = 5

        /**
         * 匹配中文案轮播间隔
         */
        const val DES_INTERVAL_MS = 3000L

        /**
         * 接通后这段时间内挂断需要确认
         */
        const val SHORT_CALL_MS = 60 * 1000L

        /**
         * 主动挂断后若服务端没有下发结束消息，到时本地结束
         */
        const val LEAVE_FORCE_DELAY_MS = 2000L

        /**
         * 剩余时长到此（秒）时播放提示音
         */
        const val TIME_TIP_SECONDS = 10

        /**
         * Transitions: MATCHING goes to MATCH_FAILED (showMatchFailUi) or LINKING (enterLinking);
         * LINKING goes to CALL_END (showCallEnd). MATCH_FAILED and CALL_END return to MATCHING
         * through startMatching.
         */
        const val STATE_MATCHING = 0
        const val STATE_MATCH_FAILED = 1
        const val STATE_LINKING = 2
        const val STATE_CALL_END = 3
    }

    protected val mPresenter = LinkMatchPresenterImpl()
    protected var mFrom = DEFAULT_FROM

    /**
     * STATE_MATCHING, STATE_MATCH_FAILED, STATE_LINKING or STATE_CALL_END
     */
    var state = STATE_MATCHING
        protected set

    /**
     * Seconds of call time left; counts down once a second during the call.
     */
    var remainTime = 0
        private set

    private var desSubscription: Subscription? = null
    private var countDownSubscription: Subscription? = null
    private var leaveSubscription: Subscription? = null
    /**
     * 0 until a call starts. A hang-up click before that makes the difference exceed
     * SHORT_CALL_MS, so hangUp runs without the retention text.
     */
    private var linkStartTime = 0L

    protected lateinit var matchLayout: View
    protected lateinit var matchTitle: TextView
    protected lateinit var matchDes: TextView
    protected lateinit var matchButton: TextView
    protected lateinit var diversionLayout: FrameLayout
    private lateinit var linkLayout: View
    private lateinit var peerPortrait: SimpleDraweeView
    private lateinit var peerName: TextView
    private lateinit var linkTime: TextView
    private lateinit var linkTip: TextView

    override fun getSubActivityName(): String {
        return Link1V1Activity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.link_1v1_activity)
        // Cleared again in onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mFrom = intent.getIntExtra(FROM, DEFAULT_FROM)
        // DialogManager is shared, so it must get this activity's fragment manager before any
        // dialog opens.
        DialogManager.getInstance().setFragmentManager(supportFragmentManager)

        matchLayout = findViewById(R.id.link_match_layout)
        matchTitle = findViewById(R.id.link_match_title)
        matchDes = findViewById(R.id.link_match_des)
        matchButton = findViewById(R.id.link_match_btn)
        diversionLayout = findViewById(R.id.link_diversion_layout)
        linkLayout = findViewById(R.id.link_call_layout)
        peerPortrait = findViewById(R.id.link_peer_portrait)
        peerName = findViewById(R.id.link_peer_name)
        linkTime = findViewById(R.id.link_call_time)
        linkTip = findViewById(R.id.link_call_tip)
        matchButton.setOnClickListener(this)
        findViewById<View>(R.id.link_rule_btn).setOnClickListener(this)
        findViewById<View>(R.id.link_hang_up).setOnClickListener(this)
        findViewById<View>(R.id.link_add_friend).setOnClickListener(this)

        // The service arrives later through onServiceGet, so every service call here is null-safe.
        sgBindService(Link1V1Service::class.java)
        mPresenter.registerObserver(this)
        mPresenter.setLink1v1View(this)
        startMatching()
    }

    override fun onServiceGet() {
        super.onServiceGet()
        service?.addGameListener(this)
    }

    /**
     * 开始匹配
     */
    open fun startMatching() {
        state = STATE_MATCHING
        mPresenter.setMatchingView(this)
        showMatchingUi(getString(R.string.link_matching_title), getString(R.string.link_match_stop))
        findViewById<ImageView>(R.id.link_my_portrait).setImageResource(mPresenter.getMyPortrait())
        findViewById<ImageView>(R.id.link_other_portrait).setImageResource(mPresenter.getOtherPortrait())
        LinkAudioPlayer.playWaitingEffect()
        mPresenter.tryStartMatch(1)
        mPresenter.requestMatchDes()
    }

    protected fun showMatchingUi(title: String, button: String) {
        matchLayout.visibility = View.VISIBLE
        linkLayout.visibility = View.GONE
        diversionLayout.visibility = View.GONE
        matchTitle.text = title
        matchButton.text = button
    }

    /**
     * 匹配失败
     */
    protected open fun showMatchFailUi() {
        state = STATE_MATCH_FAILED
        stopDes()
        LinkAudioPlayer.stopAll()
        matchTitle.text = getString(R.string.link_match_fail_title)
        matchDes.text = ""
        matchButton.text = getString(R.string.link_match_again)
    }

    private fun startDes() {
        // Stopped first so repeated showMatchDes calls do not stack timers.
        stopDes()
        // The first text shows at once and then every 3 s. A null from getMatchingDes leaves the
        // previous text in place.
        desSubscription = Observable.interval(0, DES_INTERVAL_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe { mPresenter.getMatchingDes()?.let { matchDes.text = it } }
    }

    private fun stopDes() {
        desSubscription?.unsubscribe()
    }

    override fun onClick(v: View) {
        if (!ClickUtils.isCommonClick(v)) {
            return
        }
        when (v.id) {
            R.id.link_match_btn -> onMatchButton()
            R.id.link_rule_btn -> mPresenter.getRegular()
            R.id.link_hang_up -> hangUpClick()
            R.id.link_add_friend -> {
                // Ignored until link info exists.
                val linkInfo = mPresenter.getLinkInfo() ?: return
                mPresenter.updateRelation(linkInfo.peer_id, linkInfo.call_id)
            }
        }
    }

    protected open fun onMatchButton() {
        // In LINKING and CALL_END this button does nothing.
        if (state == STATE_MATCHING) {
            showStopMatchDialog()
        } else if (state == STATE_MATCH_FAILED) {
            startMatching()
        }
    }

    private fun showStopMatchDialog() {
        val dialog = DialogTwoButton(this)
        dialog.setContent(getString(R.string.link_match_exit_hint))
        dialog.setLeftText(getString(R.string.link_match_exit_stop))
        dialog.setRightText(getString(R.string.link_match_exit_continue))
        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(button: DialogTwoButton?) {
                button?.dismiss()
                // A partner may have been found meanwhile: then the call goes on.
                if (state != STATE_MATCHING) {
                    return
                }
                LinkAudioPlayer.playTipEffect()
                stopDes()
                mPresenter.stopMatch()
                // The state stays STATE_MATCHING, so onDestroy sends stopMatch once more after
                // finish.
                AndroidSchedulers.mainThread().createWorker().schedule({ finish() }, 600, TimeUnit.MILLISECONDS)
            }

            override fun onRightClick(button: DialogTwoButton?) {
                button?.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * MATCH_FAILED and CALL_END close the screen directly.
     */
    override fun onBackPressed() {
        when (state) {
            STATE_MATCHING -> showStopMatchDialog()
            STATE_LINKING -> hangUpClick()
            else -> finish()
        }
    }

    /* ======================== 匹配中 ======================== */

    override fun setRegular(regularEntity: RegularEntity) {
        showRegular(regularEntity)
    }

    override fun matchCheckSuccess(data: MatchStartEntity) {
        // 0 means the server refused the match: show failure, and confirming the dialog closes the
        // screen. Any other value keeps waiting for the long-connection result.
        if (data.success == 0) {
            showMatchFailUi()
            val dialog = DialogOneButton(this)
            dialog.setContent(data.fail_msg)
            dialog.setButtonText("知道了")
            dialog.setOnConfirmListener { it.dismiss(); finish() }
            dialog.show()
        }
    }

    override fun matchCheckFail(errorCode: Int, errorMessage: String) {
        showMatchFailUi()
        // Error code 611 opens the gold dialog instead of showing the server message.
        if (errorCode == 611) {
            WithDrawLauncher.dispatchGoldNoneDialog(this, 4)
        } else {
            ToastUtils.showToast(errorMessage)
        }
    }

    override fun showMatchDes(des: LinkMatchDesEntity?) {
        // The argument is not used. The carousel only restarts while still matching, so a late
        // reply after a partner is found does not restart it.
        if (state == STATE_MATCHING) {
            startDes()
        }
    }

    override fun onCallStart() {
        stopDes()
    }

    override fun onMatchFail() {
        showMatchFailUi()
        mPresenter.matchEndDiversion()
    }

    override fun onMatchEndDiversion(entity: MatchEndDiversionEntity?) {
        // Only the VIP style is shown, and only if the user has not already started matching
        // again.
        if (entity?.style == MatchEndDiversionEntity.VIP && state == STATE_MATCH_FAILED) {
            // Cleared first so repeated failures do not stack views.
            diversionLayout.removeAllViews()
            diversionLayout.addView(MatchFailVipView(this))
            diversionLayout.visibility = View.VISIBLE
        }
    }

    /* ======================== 通话中 ======================== */

    override fun enterLinking() {
        // Without link info the call UI is not entered and the state is left unchanged.
        val linkInfo = mPresenter.getLinkInfo() ?: return
        state = STATE_LINKING
        stopDes()
        mPresenter.setMatchingView(null)
        mPresenter.setLinkingView(this)
        matchLayout.visibility = View.GONE
        diversionLayout.visibility = View.GONE
        linkLayout.visibility = View.VISIBLE
        peerName.text = ""
        linkTip.text = ""
        FrescoImageLoader.setResourceImage(peerPortrait, mPresenter.getOtherPortrait())
        service?.applyLinkInfo(linkInfo)
        service?.startSGHeart()
        // Read by hangUpClick for the SHORT_CALL_MS check.
        linkStartTime = System.currentTimeMillis()
        // count_down is in seconds. The first tick comes 1 s later, so 120 shows 02:00 and then
        // 01:59.
        startCountDown(linkInfo.count_down)
        mPresenter.requestPeerUserInfo()
        mPresenter.requestVoiceFreeTimeConfig()
    }

    private fun startCountDown(seconds: Int) {
        remainTime = seconds
        showRemainTime()
        // Drops any earlier countdown so a second enterLinking does not tick twice per second.
        countDownSubscription?.unsubscribe()
        countDownSubscription = Observable.interval(1, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe { onCountDownTick() }
    }

    /**
     * One second of call time has passed.
     */
    fun onCountDownTick() {
        // Ticks that land after the call has left LINKING are ignored.
        if (state != STATE_LINKING) {
            return
        }
        remainTime--
        showRemainTime()
        // The check is ==, so a heartbeat that moves remainTime from above 10 to below it skips
        // the tone.
        if (remainTime == TIME_TIP_SECONDS) {
            LinkAudioPlayer.playTimeEffect()
        }
        // The count is stopped here, so hangUp runs once. hangUp's 2 s fallback then ends the call
        // if the server does not.
        if (remainTime <= 0) {
            // 免费时长用完
            countDownSubscription?.unsubscribe()
            hangUp()
        }
    }

    private fun showRemainTime() {
        val time = Math.max(remainTime, 0)
        // Minutes are not capped at 59: 125 shows "02:05" and 6000 shows "100:00". A negative
        // count shows "00:00".
        linkTime.text = String.format(Locale.getDefault(), "%02d:%02d", time / 60, time % 60)
    }

    override fun onLinkHeartListener(heart: LinkHeartEntity) {
        if (state != STATE_LINKING) {
            return
        }
        // 0: the server has ended the call
        if (heart.call_status == 0) {
            // Uses the same status as the local fallback in hangUp.
            mPresenter.setCallStatus(2)
            showCallEnd(heart.call_time)
            return
        }
        // The server's remaining time overrides the local count, and the next tick counts down
        // from it. For example, a remain_time of 30 shows 00:30 and then 00:29.
        remainTime = heart.remain_time
        showRemainTime()
    }

    private fun hangUpClick() {
        // Within the first 60 s the retention text is fetched, and its confirm button calls
        // hangUp. After that the call ends straight away.
        if (System.currentTimeMillis() - linkStartTime < SHORT_CALL_MS) {
            // 接通不久：先挽留
            mPresenter.getHangupContent()
        } else {
            hangUp()
        }
    }

    /**
     * Sends the end of the call; the call ends when the server says so, or locally after
     * LEAVE_FORCE_DELAY_MS.
     */
    fun hangUp() {
        CallEventSender.sendCallEnd(0)
        // A repeated hang-up restarts the 2 s timer instead of adding a second one.
        leaveSubscription?.unsubscribe()
        leaveSubscription = AndroidSchedulers.mainThread().createWorker().schedule({
            // If the server's end arrived first, the state is already CALL_END and this does
            // nothing.
            if (state == STATE_LINKING) {
                mPresenter.setCallStatus(2)
                showCallEnd(mPresenter.getCallDuration())
            }
        }, LEAVE_FORCE_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    override fun showRegular(regularEntity: RegularEntity) {
        val tips = regularEntity.data?.start_window_tips
        if (!tips.isNullOrEmpty()) {
            DialogManager.getInstance().showRegularDialog(null, 1, tips, "1", "voice_match")
        }
    }

    override fun showTip(entity: LinkTipEntity) {
        linkTip.text = entity.text
    }

    override fun showCallEnd(callTime: Int) {
        // Both the heartbeat and the local fallback in hangUp can end the call. This guard lets
        // only the first one stop the timers and open the call-over dialog.
        if (state == STATE_CALL_END) {
            return
        }
        state = STATE_CALL_END
        countDownSubscription?.unsubscribe()
        leaveSubscription?.unsubscribe()
        service?.stopAudio()
        // The state is already CALL_END and the timers are stopped, so with no link info the
        // screen shows no dialog and has no way back to matching except back press.
        val linkInfo = mPresenter.getLinkInfo() ?: return
        DialogManager.getInstance().showCallOverDialog(object : CallOverDialog.OnCallOverListener {
            override fun onRematch() {
                startMatching()
            }

            override fun onClose() {
                finish()
            }

            override fun onContinueChat() {
                ChatUiManager.startChatWithGuide(this@Link1V1Activity, linkInfo.peer_id, ChatUiManager.ChatPageParam(0, 6))
                finish()
            }

            override fun onAppraisedDone() {
            }
        }, linkInfo.relation, linkInfo.peer_id, linkInfo.call_id, callTime, 0, mPresenter.getOtherPortrait(), "voice_match")
    }

    override fun onToReal() {
        linkTip.text = getString(R.string.link_to_real)
    }

    override fun onRealReady() {
        mPresenter.requestPeerUserInfo()
    }

    override fun showMatchingDes(des: LinkMatchDesEntity?) {
        if (!TextUtils.isEmpty(des?.vip_calling_owner_tips)) {
            linkTip.text = des?.vip_calling_owner_tips
        }
    }

    override fun showPeerUserInfo(userInfo: UserInfoEntity) {
        peerName.text = userInfo.nick
        ImageLoadUtils.loadSmallPic(userInfo.portrait, peerPortrait, mPresenter.getOtherPortrait())
        findViewById<View>(R.id.link_add_friend).visibility = View.VISIBLE
    }

    override fun showHangupToast(toast: LinkHangupToast) {
        val dialog = DialogTwoButton(this)
        dialog.setContent(toast.message)
        dialog.setLeftText(toast.cancel_btn_text)
        dialog.setRightText(toast.ok_btn_text)
        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(button: DialogTwoButton?) {
                button?.dismiss()
            }

            override fun onRightClick(button: DialogTwoButton?) {
                button?.dismiss()
                hangUp()
            }
        })
        dialog.show()
    }

    override fun showFreeTime(entity: LinkFreeTimeEntity?) {
        if (!TextUtils.isEmpty(entity?.content)) {
            linkTip.text = entity?.content
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        stopDes()
        countDownSubscription?.unsubscribe()
        leaveSubscription?.unsubscribe()
        if (state == STATE_MATCHING) {
            // Leaves the queue even though the screen's requests are cancelled below.
            LinkNetManager.stopMatch().subscribe(DefaultSubscriber("stopMatch onDestroy"))
        }
        LinkAudioPlayer.stopAll()
        service?.removeGameListener(this)
        mPresenter.release()
    }
}
