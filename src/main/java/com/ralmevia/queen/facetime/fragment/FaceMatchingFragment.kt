/*
 * Runs the video-match waiting screen. When the view is created it loads the user's real portrait
 * and a random anonymous portrait. If the stored rule flag is set it starts matching at once;
 * otherwise it asks the presenter for rules and starts matching only after the rule dialog is
 * dismissed. The presenter answers through the MatchingView callbacks. Rx timers restart the
 * portrait-swap animation every 2 s and the hint text every 3 s, while match_controller's selected
 * state tells onClick and backClick whether a match is running (false) or has failed (true).
 */
package com.ralmevia.queen.facetime.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseFragment
import com.ralmevia.queen.base.dialog.DialogOneButton
import com.ralmevia.queen.base.dialog.DialogTwoButton
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.chat.dialog.ChatNoFaceGuide
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.entity.FaceMatchTapEntity
import com.ralmevia.queen.facetime.entity.FaceRuleEntity
import com.ralmevia.queen.facetime.entity.FaceStartMatchEntity
import com.ralmevia.queen.facetime.service.LinkAudioPlayer
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.voice_connection.DialogManager
import com.ralmevia.queen.voice_connection.dialog.RegularDialog
import com.ralmevia.queen.withdraw.WithDrawLauncher
import com.ralmevia.track.codegen.TrackBjMatchvideoFailVisit
import com.ralmevia.track.codegen.TrackBjMatchvideoWaitingpageVisit
import com.quavatro.ingkee.base.utils.io.PreferenceStore

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.face_matching_fragment.*

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * 视频匹配fragment
 * @ClassName: FaceMatchingFragment
 * @Description: 视频匹配fragment
 */
class FaceMatchingFragment : BaseFragment(), View.OnClickListener, FaceTimeMatchContract.MatchingView {

    companion object {
        /**
         * Preference key for the flag that records that the rule dialog has been dismissed once.
         */
        const val RULE_SHOW = "face_time_rule"
    }

    /**
     * 提示文案的动画
     */
    private var animationSetAll = AnimatorSet()

    /**
     * Drawable ids for the anonymous portrait: initAnim picks one at random from this set when
     * gender is 0, and from femalePortraits otherwise.
     */
    private val malePortraits = arrayOf(R.drawable.face_time_match_man1, R.drawable.face_time_match_man2,
            R.drawable.face_time_match_man3)
    private val femalePortraits = arrayOf(R.drawable.face_time_match_woman1, R.drawable.face_time_match_woman2,
            R.drawable.face_time_match_woman3)

    /**
     * Read once, when the fragment is constructed. After the rule dialog has been dismissed this
     * is true, so checkRule skips the rules request and calls tryMatch directly.
     */
    private val ofBoolen = PreferenceStore.getBooleanPref(RULE_SHOW, false)
    /**
     * Set through setPresenter. Every use goes through ?., so while this is null, presenter calls
     * are simply skipped.
     */
    private var matchPresenter: FaceTimeMatchContract.MatchingPresenter? = null
    /**
     * The current portrait animation cycles are kept so stopAnimAll can cancel them partway
     * through.
     */
    private var animatorSet1: AnimatorSet? = null
    private var animatorSet2: AnimatorSet? = null
    /**
     * The 2-second timer that restarts the portrait animation; stopAnimAll unsubscribes it.
     */
    private var subscription: Subscription? = null
    private var dialogOneButton: DialogOneButton? = null
    private var mExitDialog: DialogTwoButton? = null
    private var user_real_portrait: SimpleDraweeView? = null
    private var user_anonymous_portrait: SimpleDraweeView? = null
    /**
     * Wall-clock milliseconds at the last tryMatch. For example, a start at 10000 and a failure at
     * 25000 reports a waiting time of 15000.
     */
    private var mStartMatchTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.face_matching_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this view with the presenter so its results come back here; release() undoes
        // this by passing null. The call is skipped if setPresenter has not run yet.
        matchPresenter?.setMatchView(this)

        // Unselected means a match is running, so clicks ask for confirmation before leaving;
        // matchFailUI switches it to selected.
        match_controller.isSelected = false

        match_controller.setOnClickListener(this)
        exit_match.setOnClickListener(this)

        // Kept as fields because initAnim and the animation listeners dereference them later.
        user_real_portrait = view.findViewById(R.id.user_real_portrait) as SimpleDraweeView
        user_anonymous_portrait = view.findViewById(R.id.user_anonymous_portrait) as SimpleDraweeView

        //适配安全控区域高度
        val params = exit_match.layoutParams as RelativeLayout.LayoutParams
        // Pushes the exit button below the status bar. It is left unchanged when the fragment has
        // no context.
        if (context != null) {
            params.topMargin = StatusBarUtil2.getStatusBarHeight(context)
            exit_match.layoutParams = params
        }

        // The portraits are set up before checkRule can start a match that animates them.
        initAnim()
        //匹配
        checkRule()
    }

    /**
     * 头像初始化
     */
    private fun initAnim() {
        // Without user info no portrait is loaded, but the animations still run on the views as
        // laid out.
        if (QueenUserManager.getInstance().userInfo == null) {
            return
        }
        //初始化真实头像
        ImageLoadUtils.loadSmallPic(QueenUserManager.getInstance().userInfo!!.portrait, user_real_portrait!!, R.drawable.default_head)
        //初始化匿名头像
        if (QueenUserManager.getInstance().gender == 0) {
            //男性
            FrescoImageLoader.setResourceImage(user_anonymous_portrait!!,
                    malePortraits.random())
        } else {
            //女性
            FrescoImageLoader.setResourceImage(user_anonymous_portrait!!,
                    femalePortraits.random())
        }
    }

    /**
     * 检查用户是否勾选

     */
    private fun checkRule() {
        // First visit: reqRule leads to reqRuleRst, where dismissing the dialog stores true and
        // calls tryMatch. Later visits go straight to tryMatch.
        if (ofBoolen.get()) {
            tryMatch()
        } else {
            matchPresenter?.reqRule()
        }
    }

    /**
     * 开始匹配
     */
    private fun tryMatch() {
        // Reset on every attempt, including retries from the controller button, so tracked waiting
        // times count only the current attempt.
        mStartMatchTime = System.currentTimeMillis()
        // Starting the match and requesting tips are separate calls. The waiting UI appears only
        // when reqMatchingTipsRst receives tips, while the outcome arrives through
        // matchCheckSuccess, matchCheckFail, matchFail or matchSuccess.
        matchPresenter?.tryStartMatch(1)
        matchPresenter?.reqMatchingTips()
    }

    /**
     * 显示正在匹配状态
     */
    private fun startMatchUI(faceMatchTapEntity: FaceMatchTapEntity) {
        // Shows the waiting animation and hides the failure image, the reverse of matchFailUI.
        face_matching_anim.visibility = View.VISIBLE
        face_match_fail_img.visibility = View.GONE
        title_tv.text = faceMatchTapEntity.matching_title
        des_tv.text = faceMatchTapEntity.matching_tip

        //开始轮询
        startMatchAnim()
        //开始播放
        LinkAudioPlayer.playWaitingEffect()

        // Unselected marks the running state, so the next click opens the exit dialog instead of
        // retrying.
        match_controller.text = "停止匹配"
        match_controller.isSelected = false
        match_controller.setBackgroundResource(R.drawable.face_matching_bg)
    }

    /**
     * poll匹配动画轮询

     */
    private fun startMatchAnim() {
        // Cancels any earlier timer and animators first, so a retry does not stack a second timer
        // on the first.
        stopAnimAll()
        //开始轮询
        subscription = Observable.interval(0, 2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .subscribe { startAnim() }
    }

    /**
     * 停止匹配的轮询

     */
    private fun stopAnimAll() {
        subscription?.unsubscribe()

        animatorSet1?.cancel()
        animatorSet2?.cancel()
    }

    /**
     * poll匹配动画轮询
     */
    private fun startAnim() {
        //移动
        val xOut1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -160f, 0f, 160f)
        // The two paths mirror each other: the real portrait moves -160→0→160 and back while the
        // anonymous one does the reverse, so they cross at the centre twice in each 2-second
        // cycle.
        val xOut2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 160f, 0f, -160f)
        //缩放
        val scaleX1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.8f, 1.0f)
        val scaleY1 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.8f, 1.0f)
        // In each half, one portrait shrinks to 0.8 while the other grows to 1.2 as they cross.
        val scaleX2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.2f, 1.0f)
        val scaleY2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.2f, 1.0f)

        // 实例化动画
        val animExit1 = ObjectAnimator.ofPropertyValuesHolder(user_real_portrait!!, xOut1, scaleX1, scaleY1)
        animExit1.duration = 1000

        // At the end of its shrinking half, the real portrait is raised, so it draws on top during
        // its growing half. animExitMum2 does the same for the anonymous portrait, so the larger
        // face is always in front.
        animExit1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                user_real_portrait?.bringToFront()
            }
        })


        // 实例化动画
        val animExit2 = ObjectAnimator.ofPropertyValuesHolder(user_real_portrait!!, xOut2, scaleX2, scaleY2)
        animExit2.duration = 1000

        // A new set is built on each tick, and the field holds the latest one so stopAnimAll
        // cancels the set that is running.
        animatorSet1 = AnimatorSet()
        //1.准备开启
        animatorSet1?.playSequentially(animExit1, animExit2)
        animatorSet1?.start()

        // 实例化动画
        val animExitMum1 = ObjectAnimator.ofPropertyValuesHolder(user_anonymous_portrait!!, xOut2, scaleX2, scaleY2)
        animExitMum1.duration = 1000

        // 实例化动画
        val animExitMum2 = ObjectAnimator.ofPropertyValuesHolder(user_anonymous_portrait!!, xOut1, scaleX1, scaleY1)
        animExitMum2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                user_anonymous_portrait?.bringToFront()
            }
        })
        animExitMum2.duration = 1000

        animatorSet2 = AnimatorSet()
        animatorSet2?.playSequentially(animExitMum1, animExitMum2)
        animatorSet2?.start()
    }

    /**
     * Release happens in onDestroy, so timers and animators can outlive the view until the
     * fragment itself is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //资源释放
        release()
    }

    /**
     * 资源释放
     */
    private fun release() {
        // Stops the hint timer, the portrait timer and animators, and any open exit dialog, then
        // undoes the registration made in onViewCreated.
        stopDes()
        stopAnimAll()
        eixtDialogDiss()

        matchPresenter?.setMatchView(null)
    }

    override fun setPresenter(presenter: FaceTimeMatchContract.MatchingPresenter) {
        this.matchPresenter = presenter
    }

    override fun reqRuleRst(faceRuleEntity: FaceRuleEntity) {
        // With null or empty rules nothing is shown, the flag stays false and no match starts, so
        // the screen stays idle.
        if (faceRuleEntity.rules.isNullOrEmpty()) {
            return
        }
        // The flag is stored only when the dialog is dismissed, and matching starts right after.
        DialogManager.getInstance().showRegularDialog(object : RegularDialog.DismissListener {
            override fun notifyDismissed() {
                ofBoolen.set(true)
                tryMatch()
            }
        }, 2, faceRuleEntity.rules, "2", "face_time_match")
    }

    /**
     * Null tips leave the waiting UI and hint rotation unstarted, although the match request from
     * tryMatch has already been sent.
     */
    override fun reqMatchingTipsRst(faceMatchTapEntity: FaceMatchTapEntity?) {
        if (faceMatchTapEntity == null) {
            return
        }
        startMatchUI(faceMatchTapEntity)
        // Clears the previous hint timer before adding a new one, so a retry does not run two of
        // them.
        stopDes()
        //开始轮询出现文案
        val subscription = Observable.interval(0, 3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .subscribe { matchPresenter?.getMatchingDes()?.let { startDes(it) } }
        // Each tick asks the presenter for a hint and skips null ones. One hint takes 200 + 2000 +
        // 200 = 2400 ms, which fits inside the 3000 ms period.
        mCompositeSubscription.add(subscription)
    }

    /**
     * This property initializer runs when the fragment is constructed, before any view callback.
     * clear() unsubscribes its contents but leaves it usable, so stopDes can be followed by new
     * timers.
     */
    private val mCompositeSubscription = CompositeSubscription()

    /**
     * 停止文案
     */
    private fun stopDes() {
        mCompositeSubscription.clear()
        animationSetAll.cancel()
        // Hides the hint so a cancelled animation does not leave text on screen.
        face_hint_tv?.visibility = View.INVISIBLE
    }

    /**
     * 上移动画移动过文案的变化

     */
    private fun startDes(des: String) {
        // The hint slides up 50 px into place while fading in, stays, then slides up 50 px more
        // while fading out.
        face_hint_tv.text = des
        face_hint_tv.visibility = View.VISIBLE
        //组合动画
        val xOut1 = PropertyValuesHolder.ofFloat("translationY", 50f, 0f)
        // 实例化动画
        val animExitMum1 = ObjectAnimator.ofPropertyValuesHolder(face_hint_tv, xOut1)

        //透明动画
        val animTransparent1 = ObjectAnimator.ofFloat(face_hint_tv, View.ALPHA, 0f, 1f)
        val animationSet1 = AnimatorSet()
        animationSet1.duration = 200
        animationSet1.playTogether(animExitMum1, animTransparent1)


        //组合动画
        val xOut2 = PropertyValuesHolder.ofFloat("translationY", 0f, -50f)
        // 实例化动画
        val animExitMum2 = ObjectAnimator.ofPropertyValuesHolder(face_hint_tv, xOut2)

        //透明动画
        val animTransparent2 = ObjectAnimator.ofFloat(face_hint_tv, View.ALPHA, 1f, 0f)
        val animationSet2 = AnimatorSet()
        animationSet2.duration = 200
        // The second set waits 2000 ms after the first ends, which is how long the hint stays
        // fully visible.
        animationSet2.startDelay = 2000
        animationSet2.playTogether(animExitMum2, animTransparent2)

        // The previous sequence is cancelled before the field is replaced, so the old sequence is
        // not left running without a reference.
        animationSetAll.cancel()
        animationSetAll = AnimatorSet()
        animationSetAll.playSequentially(animationSet1, animationSet2)
        animationSetAll.start()

    }

    /**
     * Only success == 0 is handled here; any other value does nothing in this method.
     */
    override fun matchCheckSuccess(data: FaceStartMatchEntity?) {
        if (data == null) {
            return
        }
        //匹配失败
        if (data.success == 0) {
            matchFail()
            // matchFail still runs on every failure, but a second dialog is not opened while one
            // is showing.
            if (dialogOneButton?.isShowing == true) {
                return
            }

            dialogOneButton = DialogOneButton(activity)
            dialogOneButton!!.setContent(data.fail_msg)
            dialogOneButton!!.setButtonText("知道了")
            // Confirming closes the whole activity, which ends the match screen.
            dialogOneButton!!.setOnConfirmListener { dialog ->
                dialog.dismiss()
                activity?.finish()
            }
            dialogOneButton!!.show()
        }
    }

    /**
     * Callers pass status 1 for success and 0 for failure; both values are sent as strings.
     */
    private fun sendMatchWaitTrack(status: Int, time: Long) {
        val trackVisit = TrackBjMatchvideoWaitingpageVisit()
        trackVisit.status = status.toString()
        trackVisit.waiting_time = time.toString()
        TrackUtils.track(trackVisit)
    }

    override fun matchCheckFail(errorCode: Int, errorMessage: String) {
        // The failure UI resets before the context check, so it happens even when no dialog or
        // toast can be shown.
        matchFail()
        if (context == null) {
            return
        }
        //金币不足
        if (errorCode == 10010) {
            WithDrawLauncher.dispatchGoldNoneDialog(context, 5)
            return
        }
        // This error code opens the ChatNoFaceGuide dialog instead of a toast.
        if (errorCode == 10020) {
            val dialog = ChatNoFaceGuide(context, 3, null)
            dialog.setSource(7)
            dialog.setOnNotNowClickListener(NoFaceGuideListener(dialog))
            dialog.showGuide()
            return
        }
        ToastUtils.showToast(errorMessage)
    }

    override fun matchFail() {
        // Every call records the time since the last tryMatch together with a failure event.
        sendMatchWaitTrack(0, System.currentTimeMillis() - mStartMatchTime)
        TrackUtils.track(TrackBjMatchvideoFailVisit())

        // When this is null, matchFailUI returns at once, and its stopping of timers, animation
        // and audio is skipped too.
        matchFailUI(matchPresenter?.getMatchDes())
    }

    /**
     * 匹配失败ui
     */
    private fun matchFailUI(faceMatchTapEntity: FaceMatchTapEntity?) {
        if (faceMatchTapEntity == null) {
            return
        }

        face_matching_anim.visibility = View.GONE
        face_match_fail_img.visibility = View.VISIBLE
        title_tv.text = faceMatchTapEntity.match_failed_title
        des_tv.text = faceMatchTapEntity.match_failed_tip

        // Selected switches the controller to retry mode, so onClick calls tryMatch.
        match_controller.text = "重新匹配"
        match_controller.isSelected = true
        match_controller.setBackgroundResource(R.drawable.dec_chat_btn)

        //停止背景音
        stopDes()
        stopAnimAll()
        LinkAudioPlayer.stopAll()

        // Closes any exit dialog, since the match it asked about has already ended.
        eixtDialogDiss()
    }

    /**
     * 匹配成功
     */
    override fun matchSuccess() {
        // This only records the waiting time for a successful match.
        sendMatchWaitTrack(1, System.currentTimeMillis() - mStartMatchTime)
    }

    override fun onClick(v: View?) {
        // Clicks rejected by ClickUtils.isCommonClick are ignored.
        if (!ClickUtils.isCommonClick(v!!)) {
            return
        }
        when (v.id) {
            R.id.exit_match -> {
                backClick()
            }
            R.id.match_controller -> {
                // Selected means the last match failed, so the click retries; unselected means a
                // match is running, so the user is asked before leaving.
                if (match_controller.isSelected) {
                    tryMatch()
                } else {
                    showExitDialog()
                }
            }
        }
    }

    private fun showExitDialog() {
        if (context == null) {
            return
        }
        // Each call builds a new dialog and replaces the field, so eixtDialogDiss can only dismiss
        // the latest one.
        mExitDialog = DialogTwoButton(context!!)
        mExitDialog!!.setContent(getString(R.string.link_match_exit_hint))
        mExitDialog!!.setLeftText(getString(R.string.link_match_exit_stop))
        mExitDialog!!.setRightText(getString(R.string.link_match_exit_continue))
        mExitDialog!!.setOnBtnClickListener(object : DialogTwoButton.OnButtonClickListener {
            // The stop button plays the tip sound and cancels matching, then finishes the activity
            // 600 ms later on the main thread rather than at once.
            override fun onLeftClick(button: DialogTwoButton?) {
                button?.dismiss()
                LinkAudioPlayer.playTipEffect()
                matchPresenter?.cancelMatching()
                AndroidSchedulers.mainThread().createWorker().schedule({
                    activity?.finish()
                }, 600, TimeUnit.MILLISECONDS)
            }

            override fun onRightClick(button: DialogTwoButton?) {
                button?.dismiss()
            }
        })
        mExitDialog!!.show()
    }

    /**
     * Used by release and matchFailUI; it dismisses the dialog only when it is showing.
     */
    fun eixtDialogDiss() {
        if (mExitDialog?.isShowing == true) {
            mExitDialog?.dismiss()
        }
    }

    /**
     * Makes the same choice as a controller click: after a failure it leaves at once, and while a
     * match is running it asks for confirmation first.
     */
    fun backClick() {
        if (match_controller.isSelected) {
            //返回值首页
            activity?.finish()
        } else {
            showExitDialog()
        }
    }

}
