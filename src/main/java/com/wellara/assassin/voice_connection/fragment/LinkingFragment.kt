/*
 * A fragment that runs the screen of a live one-to-one voice link: a bottom countdown and hang-up
 * control, like and add-friend buttons, report and rule buttons, the two portraits and a rotating
 * description line. The presenter supplies link info, peer info and description text, and calls
 * back into this fragment through the LinkingView methods, while m1v1CallBack hands the end of the
 * chat and any rematch to the host. setPresenter and setCallBack must be called before
 * onViewCreated, because that is where the view is attached and initialize and start run. State
 * shared across methods: mStartTime for the early-exit rule, mReportHangUp for picking the end
 * dialog, mLeaveSub for the forced leave, and the two animator sets plus mCountDownSub for the
 * description cycle.
 */
package com.wellara.assassin.voice_connection.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.track.codegen.TrackBjMatchphoneAddfriendClick
import com.ralmevia.track.codegen.TrackBjMatchphoneHangupClick
import com.ralmevia.track.codegen.TrackBjMatchphoneLikeClick
import com.ralmevia.track.codegen.TrackBjMatchphoneVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseFragment
import com.wellara.assassin.base.dialog.DialogTwoButton
import com.wellara.assassin.chat.ChatNavigator
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.common.util.ImageLoader
import com.wellara.assassin.util.RxCountDown
import com.wellara.assassin.voice_connection.activity.Link1V1Activity
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.wellara.assassin.voice_connection.VoiceConnectionManager
import com.wellara.assassin.voice_connection.dialog.CallOverDialog
import com.wellara.assassin.voice_connection.dialog.ReportDialog
import com.wellara.assassin.voice_connection.dialog.ReportOverDialog
import com.wellara.assassin.voice_connection.entity.CallExtendTime
import com.wellara.assassin.voice_connection.entity.LinkInfo
import com.wellara.assassin.voice_connection.entity.LinkMatchDesEntity
import com.wellara.assassin.voice_connection.entity.LinkTipEntity
import com.wellara.assassin.voice_connection.service.LinkServiceHelper
import com.wellara.assassin.voice_connection.view.Link1V1ControlView
import com.ralmevia.common.util.ImageLoader
import com.quavatro.ingkee.logger.Logger

import java.util.concurrent.TimeUnit

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

class LinkingFragment : BaseFragment(), View.OnClickListener, LinkMatchContract.LinkingView {

    /**
     * Stays null until setPresenter is called, so every use below is guarded; onViewCreated
     * attaches this view to it and onDestroy detaches it with setView(null).
     */
    private var mPresenter: LinkMatchContract.MatchPresenter? = null


    /**
     * If this is not called before onViewCreated, setView, initialize and start never run and no
     * countdown begins, because every call in onViewCreated goes through the nullable mPresenter.
     */
    fun setPresenter(presenter: LinkMatchContract.MatchPresenter) {
        this.mPresenter = presenter
    }

    /**
     * Gets endChat from callEnd and startMatch from the rematch or continue buttons of the end
     * dialogs.
     */
    private var m1v1CallBack: LinkMatchContract.Link1v1CallBack? = null

    fun setCallBack(callBack: LinkMatchContract.Link1v1CallBack) {
        this.m1v1CallBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.linking_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before initialize and start, so presenter callbacks made during
        // those calls can reach this fragment.
        mPresenter?.setView(this)
        mPresenter?.initialize()
        requireView().findViewById<TextView>(R.id.friend_add_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.rule_btn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.report_btn).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.like_btn).setOnClickListener(this)
        // The control's hang-up button goes through backClick, so the 60-second confirmation rule
        // applies to it as well.
        requireView().findViewById<Link1V1ControlView>(R.id.bottom_control).setOnHandUpClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backClick()
            }

        })
        mPresenter?.let {
            if (it.getLinkInfo() != null) {
                // The countdown is seeded from the link info's count_down; countDownCallBack
                // ignores every event, so ticks and the finish do nothing here.
                requireView().findViewById<Link1V1ControlView>(R.id.bottom_control).startCountDown(0, it.getLinkInfo()!!.count_down, countDownCallBack)
            }
        }
        if (activity != null) {
            // The unchecked cast means a host activity other than Link1V1Activity throws
            // ClassCastException; the service is passed on only when the activity holds one.
            if ((activity as Link1V1Activity).service != null) {
                requireView().findViewById<Link1V1ControlView>(R.id.bottom_control).setService((activity as Link1V1Activity).service)
            }
        }
        // Taken before start so that backClick measures elapsed time from the moment this screen
        // was shown.
        mStartTime = System.currentTimeMillis()
        mPresenter?.start()

        val track = TrackBjMatchphoneVisit()
        // The ids are filled only when link info exists; otherwise the visit event is sent without
        // them.
        if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
            track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
            track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
        }
        TrackUtils.track(track)
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.let {
            // Call state 2 is the value callEnd sets, so this brings the end dialog back when the
            // user returns to a screen whose call has already ended.
            if (it.getCallState() == 2) {
                // The dialog is re-shown only when neither end dialog is showing.
                if (!VoiceConnectionManager.getInstance().isDialogShowing("callOverDialog") && !VoiceConnectionManager.getInstance().isDialogShowing("reportOverDialog")) {
                    if (mPresenter!!.getLinkInfo() != null) {
                        showCallOverDialog(mPresenter!!.getLinkInfo()!!, mPresenter!!.getDuration())
                    }
                }
            }
        }
    }

    private fun backClick() {
        // Within the first 60 000 ms a confirmation is asked first. For example, pressing 45 s
        // after onViewCreated opens the dialog, while pressing at 75 s hangs up at once.
        if (System.currentTimeMillis() - mStartTime < 60 * 1000) {
            showShortExitDialog()
        } else {
            LinkServiceHelper.hangUp(0)
            // Schedules callEnd(-1) for 2 s later; if callEnd reaches this view sooner, it cancels
            // that pending call.
            leaveRoomForceDealy()
            val track = TrackBjMatchphoneHangupClick()
            if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
                track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
                track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
            }
            TrackUtils.track(track)
        }
    }

    /**
     * Slide-out and fade-out step of the description line, created in showDes.
     */
    private var mAnimationSet: AnimatorSet? = null
    /**
     * Slide-in and fade-in step, created when mAnimationSet ends.
     */
    private var mAnimationSet2: AnimatorSet? = null
    /**
     * Pending timer that fetches the next description; it is replaced on every startGetDes and
     * showDes call.
     */
    private var mCountDownSub: Subscription? = null
    /**
     * Set only when the hang-up came from the report flow; callEnd uses it to show the report-over
     * dialog instead of the call-over dialog.
     */
    private var mReportHangUp: Boolean = false
    private var mStartTime: Long = 0L

    /**
     * The left button repeats the direct hang-up path of backClick, including the tracking event;
     * the right button only dismisses and leaves the call running.
     */
    private fun showShortExitDialog() {

        val dialog = DialogTwoButton(context)
        dialog.setContentText(getString(R.string.link_exit_hint))
        dialog.setLeftText(getString(R.string.link_exit_stop))
        dialog.setRightText(getString(R.string.link_exit_continue))
        dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            override fun onLeftClick(dialog: DialogTwoButton?) {
                dialog?.dismiss()
                LinkServiceHelper.hangUp(0)
                leaveRoomForceDealy()
                val track = TrackBjMatchphoneHangupClick()
                if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
                    track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
                    track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
                }
                TrackUtils.track(track)
            }

            override fun onRightClick(dialog: DialogTwoButton?) {
                dialog?.dismiss()
            }

        })

        dialog.show()
    }

    /**
     * Any earlier pending leave is cancelled first, so repeated hang-ups keep a single timer.
     * After 2 seconds on the main thread callEnd runs with -1, and that -1 is passed on to the end
     * dialog as the duration.
     */
    private fun leaveRoomForceDealy() {
        mLeaveSub?.unsubscribe()
        mLeaveSub = AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                callEnd(-1)
            }
        }, 2, TimeUnit.SECONDS)

    }

    /**
     * The animations and the description timer are stopped so they do not touch the view after
     * destroy. The pending forced leave in mLeaveSub is cancelled too.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLeaveSub?.unsubscribe()
        mAnimationSet?.cancel()
        mAnimationSet2?.cancel()
        mCountDownSub?.unsubscribe()
        // Detaching here stops the presenter from holding a reference to the destroyed fragment.
        mPresenter?.setView(null)
    }

    override fun onClick(v: View?) {
        // v is force-unwrapped, so a null view throws; clicks that ClickUtils.isCommonClick
        // rejects are dropped.
        if (!ClickUtils.isCommonClick(v!!)) {
            return
        }
        when (v.id) {
            R.id.like_btn -> {
                mPresenter?.let {
                    // Sends relation type 1 for a like; the uid and call_id are passed as null
                    // when the peer info or link info is not loaded yet.
                    it.sendRelation(it.getPeerUserInfo()?.uid, 1, it.getLinkInfo()?.call_id)
                }
                val track = TrackBjMatchphoneLikeClick()
                if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
                    track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
                    track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
                }
                TrackUtils.track(track)
            }
            R.id.friend_add_btn -> {
                // Relations 3 and 5 are the values for which refreshLikeAndFriend shows the active
                // add-friend button; for any other relation this click does nothing.
                if (mPresenter?.getLinkInfo()?.relation == 3 || mPresenter?.getLinkInfo()?.relation == 5) {
                    mPresenter?.let {
                        it.sendRelation(it.getPeerUserInfo()?.uid, 2, it.getLinkInfo()?.call_id)
                    }
                    val track = TrackBjMatchphoneAddfriendClick()
                    if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
                        track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
                        track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
                    }
                    TrackUtils.track(track)
                }
            }
            R.id.report_btn -> {
                if (mPresenter?.getLinkInfo() != null && mPresenter?.getPeerUserInfo()?.uid != null) {
                    // The report dialog is only shown once the peer user info and its uid are
                    // loaded.
                    VoiceConnectionManager.getInstance().showReportDialog(object : ReportDialog.ReportListener {
                        override fun onReported() {
                            // After a report is filed the user is asked whether to hang up; the
                            // left button hangs up with code 1 and the right one keeps the call.
                            val dialog = DialogTwoButton(context)
                            dialog.setContentText(getString(R.string.report_hang_up_content))
                            dialog.setLeftText(getString(R.string.report_hang_up))
                            dialog.setRightText(getString(R.string.report_transient))
                            dialog.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
                                override fun onLeftClick(dialog: DialogTwoButton?) {
                                    LinkServiceHelper.hangUp(1)
                                    leaveRoomForceDealy()
                                    // This is set in the same main-thread callback that schedules
                                    // the forced leave, so callEnd always sees it when the
                                    // 2-second timer fires.
                                    mReportHangUp = true
                                    val track = TrackBjMatchphoneHangupClick()
                                    if (mPresenter != null && mPresenter!!.getLinkInfo() != null) {
                                        track.call_id = mPresenter!!.getLinkInfo()!!.call_id.toString()
                                        track.peer_id = mPresenter!!.getLinkInfo()!!.peer_id.toString()
                                    }
                                    TrackUtils.track(track)
                                    dialog?.dismiss()
                                }

                                override fun onRightClick(dialog: DialogTwoButton?) {
                                    dialog?.dismiss()
                                }

                            })
                            dialog.show()
                        }
                    }, mPresenter!!.getLinkInfo()!!.call_id, mPresenter?.getPeerUserInfo()?.uid!!, 0)
                }
            }
            // Opens the rule dialog through the shared manager.
            R.id.rule_btn -> VoiceConnectionManager.getInstance().showRuleDialog(null, 0)
        }
    }

    override fun restarMessage() {
        // Restarts the description cycle with no delay.
        startGetDes(0)
    }

    override fun requestMatchDesSuccess(data: LinkMatchDesEntity?) {
        // The returned data is not read; a successful request only restarts the cycle at once, and
        // startGetDes then asks the presenter for the text.
        startGetDes(0)
    }

    override fun addFriendSuccess() {
        // Relies on the presenter having already updated relation on the link info, because the
        // button state is derived only from that value.
        refreshLikeAndFriend()
    }

    override fun likeSuccess() {
        // A like reveals this user's own portrait to the peer side, so the own portrait stops
        // being anonymous.
        requireView().findViewById<ImageView>(R.id.like_btn).visibility = View.GONE
        minePortraintAnony(false)
    }

    override fun requestPerrUserInfoSuccess(userInfo: UserInfoEntity) {
        refreshLikeAndFriend()
        refreshUi()
    }

    private fun refreshLikeAndFriend() {
        // Maps relation to button state. A null link info counts as 0, which shows like and hides
        // add-friend. For 4, like is hidden and a dimmed add-friend button is shown. For 1 or any
        // unlisted value, visibility is left as it was.
        val relation = mPresenter?.getLinkInfo()?.relation ?: 0
        when (relation) {
            3, 5 -> {
                requireView().findViewById<ImageView>(R.id.like_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.friend_add_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.friend_add_btn).text = "加好友"
                requireView().findViewById<TextView>(R.id.friend_add_btn).setTextColor(Color.WHITE)
                (requireView().findViewById<TextView>(R.id.friend_add_btn).background as GradientDrawable).setColor(Color.parseColor("#27E3DD"))

            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.like_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.friend_add_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.friend_add_btn).text = "已添加"
                requireView().findViewById<TextView>(R.id.friend_add_btn).setTextColor(Color.parseColor("#66FFFFFF"))
                (requireView().findViewById<TextView>(R.id.friend_add_btn).background as GradientDrawable).setColor(Color.parseColor("#1A27E3DD"))
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.like_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.friend_add_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.friend_add_btn).text = "互为好友"
                requireView().findViewById<TextView>(R.id.friend_add_btn).setTextColor(Color.parseColor("#66FFFFFF"))
                (requireView().findViewById<TextView>(R.id.friend_add_btn).background as GradientDrawable).setColor(Color.parseColor("#1A27E3DD"))
            }
            0, 2 -> {
                requireView().findViewById<ImageView>(R.id.like_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.friend_add_btn).visibility = View.GONE
            }
        }
    }

    private fun refreshUi() {
        // relation 0 keeps both portraits anonymous, 1 reveals only this user's own, 2 only the
        // peer's, and any other value, including 3 and above, reveals both. For example, relation
        // 2 gives an anonymous own portrait next to the peer's real one.
        when (mPresenter?.getLinkInfo()?.relation ?: 0) {
            0 -> {
                minePortraintAnony(true)
                peerPortraintAnony(true)
            }
            1 -> {
                minePortraintAnony(false)
                peerPortraintAnony(true)
            }
            2 -> {
                minePortraintAnony(true)
                peerPortraintAnony(false)
            }
            else -> {
                minePortraintAnony(false)
                peerPortraintAnony(false)
            }
        }
    }

    private fun minePortraintAnony(anony: Boolean) {
        if (anony) {
            // Gender 0 gets the female placeholder; every other value gets the male one.
            if (QueenUserManager.getInstance().getGender() == 0) {
                FrescoLoader.loadResource(requireView().findViewById<SimpleDraweeView>(R.id.mine_portrait), R.drawable.link1v1_anonymous_female)
            } else {
                FrescoLoader.loadResource(requireView().findViewById<SimpleDraweeView>(R.id.mine_portrait), R.drawable.link_anonymous_male)
            }
        } else {
            // The portrait is passed through as it is even when the user info or its portrait is
            // null.
            ImageLoader.load(QueenUserManager.getInstance().getUserInfo()?.portrait, requireView().findViewById(R.id.mine_portrait), 0)
        }
    }

    private fun peerPortraintAnony(anony: Boolean) {
        if (anony) {
            // Missing peer info or gender counts as 0 and gets the female placeholder.
            if ((mPresenter?.getPeerUserInfo()?.gender ?: 0) == 0) {
                FrescoLoader.loadResource(requireView().findViewById<SimpleDraweeView>(R.id.peer_portrait), R.drawable.link1v1_anonymous_female)
            } else {
                FrescoLoader.loadResource(requireView().findViewById<SimpleDraweeView>(R.id.peer_portrait), R.drawable.link_anonymous_male)
            }
            // A fixed placeholder name replaces the nick while the peer is anonymous.
            requireView().findViewById<TextView>(R.id.peer_name).text = "Ta"
        } else {
            ImageLoader.load(mPresenter?.getPeerUserInfo()?.portrait, requireView().findViewById(R.id.peer_portrait), 0)
            requireView().findViewById<TextView>(R.id.peer_name).text = mPresenter?.getPeerUserInfo()?.nick
        }
    }

    override fun receiveLike() {
        // Only the peer's side is revealed; the buttons and this user's own portrait are left
        // unchanged.
        peerPortraintAnony(false)
    }

    override fun timeExtend(callExtendTime: CallExtendTime) {
        mPresenter?.let {
            if (it.getLinkInfo() != null) {
                // extend_type 2 restarts the countdown with -1; any other type restarts it with
                // extend_time. Either way it replaces the running countdown and only runs while
                // link info exists.
                val count_down = if (callExtendTime.extend_type == 2) {
                    -1
                } else {
                    callExtendTime.extend_time
                }
                requireView().findViewById<Link1V1ControlView>(R.id.bottom_control).startCountDown(0, count_down, countDownCallBack)
            }
        }
    }

    override fun refreshPortraintName() {
        refreshLikeAndFriend()
        refreshUi()
    }

    override fun callEnd(duration: Int) {
        // Cancels the forced leave so the end handling is not run again by that timer.
        mLeaveSub?.unsubscribe()
        // Marks the call as ended, which onResume checks before showing the dialog again.
        mPresenter?.setCallState(2)
        // view? is used instead of requireView so a call that arrives after the view is gone does
        // not throw.
        val control = view?.findViewById<Link1V1ControlView>(R.id.bottom_control)
        control?.stopCountDown()
        m1v1CallBack?.endChat()
        mPresenter?.let {
            if (it.getLinkInfo() != null) {
                val info = mPresenter!!.getLinkInfo()!!
                // A report hang-up leads to the report-over dialog, whose close button finishes
                // the activity and whose continue button asks the host to match again.
                if (mReportHangUp) {
                    VoiceConnectionManager.getInstance().showReportOverDialog(object : ReportOverDialog.ReportOverListener {
                        override fun onClose() {
                            activity?.finish()
                        }

                        override fun onContinue() {
                            m1v1CallBack?.startMatch()
                        }

                    }, info.relation, info.peer_id, info.call_id, duration, 0)
                } else {
                    showCallOverDialog(info, duration)
                }
            }
        }
    }

    /**
     * Shows the call-over dialog with the relation, peer id, call id and duration of the ended
     * call.
     */
    private fun showCallOverDialog(linkInfo: LinkInfo, duration: Int) {
        VoiceConnectionManager.getInstance().showCallOverDialog(object : CallOverDialog.CallOverListener {
            override fun onRematch() {
                m1v1CallBack?.startMatch()
            }

            override fun onDialogClose() {
                activity?.finish()
            }

            override fun onChatContinue() {
                context?.also {
                    // Opens a chat with the peer and then finishes this activity; the link info is
                    // force-unwrapped here.
                    ChatNavigator.startChat(it, mPresenter!!.getLinkInfo()!!.peer_id, ChatNavigator.ChatEntryArgs(0, 6))
                    activity?.finish()
                }
            }

        }, linkInfo.relation, linkInfo.peer_id, linkInfo.call_id, duration, 1)
    }

    override fun tip(tip: LinkTipEntity) {
        // Tips use type 1, which gives them their own background color, and stay for tip.show_time
        // seconds before the next description is fetched.
        showDes(tip.text, tip.show_time, 1)
    }

    private fun showDes(desString: String, duration: Int, type: Int) {
        // Anything still running from an earlier description is stopped first, so only one
        // description cycle is active at a time.
        mAnimationSet?.cancel()
        mAnimationSet2?.cancel()
        mCountDownSub?.unsubscribe()
        // Phase one moves the line from 50 to 0 on translationY while fading it from fully visible
        // to hidden, over 200 ms.
        val down1 = PropertyValuesHolder.ofFloat("translationY", 50f, 0f)
        val itemAnimation1 = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById(R.id.description_tv), down1)

        val alphaIn = ObjectAnimator.ofFloat(requireView().findViewById(R.id.description_tv), View.ALPHA, 1.0f, 0.0f)

        mAnimationSet = AnimatorSet()
        mAnimationSet?.duration = 200
        mAnimationSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // The text is swapped only if the view still exists, because the animation can end
                // after the view is gone.
                if (view?.findViewById<TextView>(R.id.description_tv) != null) {
                    requireView().findViewById<TextView>(R.id.description_tv).text = desString
                    val bg = requireView().findViewById<TextView>(R.id.description_tv).background as GradientDrawable
                    if (type == 1) {
                        bg.setColor(Color.parseColor("#6D81FF"))
                    } else {
                        bg.setColor(Color.parseColor("#22272E"))
                    }

                    // Phase two moves the new text from 0 up to -50 while fading it back in.
                    val moveUp = PropertyValuesHolder.ofFloat("translationY", 0f, -50f)
                    val itemAnimation = ObjectAnimator.ofPropertyValuesHolder(requireView().findViewById(R.id.description_tv), moveUp)

                    val alphaIn = ObjectAnimator.ofFloat(requireView().findViewById(R.id.description_tv), View.ALPHA, 0f, 1.0f)

                    mAnimationSet2 = AnimatorSet()
                    mAnimationSet2?.duration = 200
                    mAnimationSet2?.playTogether(itemAnimation, alphaIn)
                    mAnimationSet2?.start()
                    // Fetch the next description once this one has been shown for `duration` seconds
                    startGetDes(duration)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {}

        })

        mAnimationSet?.playTogether(itemAnimation1, alphaIn)
        mAnimationSet?.start()


    }

    private fun startGetDes(delay: Int) {
        // Each call drops the pending fetch, so only the latest delay counts.
        Logger.log("startGetDes", "delay" + delay)
        mCountDownSub?.unsubscribe()
        mCountDownSub = AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                // Relation 3 and above uses the friend description, and any lower or missing
                // relation uses the default one. For example, relation 4 calls getFriendDes. If
                // the presenter returns null, nothing is shown and the cycle stops until
                // restarMessage or requestMatchDesSuccess starts it again; otherwise each text
                // stays for 10 seconds before the next fetch.
                if ((mPresenter?.getLinkInfo()?.relation ?: 0) >= 3) {
                    mPresenter?.getFriendDes()?.apply {
                        showDes(this, 10, 0)
                    }
                } else {
                    mPresenter?.getDefaultDes()?.apply {
                        showDes(this, 10, 0)
                    }
                }
            }

        }, delay.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Pending forced callEnd set up by leaveRoomForceDealy; it is cancelled by callEnd, by a new
     * leave and by onDestroy.
     */
    private var mLeaveSub: Subscription? = null

    /**
     * Ignores all three arguments, so the countdowns started here neither update nor end anything
     * in this fragment.
     */
    private val countDownCallBack = RxCountDown.OnCountDownCallback { _, _, _ ->
    }

}
