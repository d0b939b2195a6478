/*
 * Hosts a SpineView that plays downloaded gift effects, creating it only after the view is
 * attached and a layout pass judges the soft keyboard closed. playEffect fills the intro text,
 * downloads the gift bundle and then plays it; the first play after a new SpineView gets
 * resumeView and a one-second delay. Completion, download failure or release ends playback and
 * notifies the GiftRefreshListener stored by the latest playEffect, with isAnimRunning making that
 * notification fire at most once per effect. Detaching releases the SpineView, and attaching or
 * onResume retries initialisation.
 */
package com.ralmevia.queen.gift.spine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.DisplayUtil
import com.ralmevia.common.util.StatusBarUtil
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.download.GiftDownloadListener
import com.ralmevia.queen.gift.download.GiftDownloadManager
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftRefreshListener
import com.ralmevia.queen.gift.GiftManager2
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.spine_container_layout.view.*

import java.lang.ref.SoftReference

@Suppress("unused")
class SpineContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = "SpineContainerView"

    /**
     * Set true for each newly built SpineView and cleared by the first successful download, so
     * only that first playback takes the resumeView-and-delay path.
     */
    private var firstAfterInit = true
    var isAnimRunning = false
    /**
     * True from listener registration until initSpine runs, so repeated attach or onResume calls
     * cannot register the layout listener twice.
     */
    private var isTryInitSpine = false
    private var spineView: SpineView? = null
    private var mEffectAnimListenerOn: GiftRefreshListener? = null

    private val mLayoutChangeListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val activity = context as? Activity ?: return
            Logger.info("GiftMessage_$TAG", " OnGlobalLayoutListener")
            val r = Rect()
            (context as Activity).window.decorView.getWindowVisibleDisplayFrame(r)

            val screenHeight = DisplayUtil.getScreenHeight(activity)

            // Height hidden below the visible frame. Example: screenHeight 2000 and r.bottom 1200
            // give 800, which exceeds 666, so the keyboard counts as open and init waits for a
            // later layout; r.bottom 1950 gives 50, so init proceeds.
            val keypadHeight = screenHeight - r.bottom
            if (keypadHeight > screenHeight / 3) {
                // 键盘弹起
            } else {
                // 键盘关闭
                initSpine()
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.spine_container_layout, this)
        // During construction the view is not yet attached, so this returns early and the real
        // attempt comes from onAttachedToWindow.
        tryInitSpine()
    }

    private fun tryInitSpine() {
        if (isTryInitSpine || !isAttachedToWindow) {
            return
        }
        isTryInitSpine = true
        Logger.info("GiftMessage_$TAG", "  tryInitSpine")
        visibility = View.VISIBLE
        // 在根据软键盘来做初始化
        viewTreeObserver.addOnGlobalLayoutListener(mLayoutChangeListener)
    }

    private fun initSpine() {
        // Removing the listener first makes initialisation run once per tryInitSpine, even if
        // further layout passes follow.
        viewTreeObserver.removeOnGlobalLayoutListener(mLayoutChangeListener)
        if (spineView == null) {
            Logger.info("GiftMessage_$TAG", " initSpine")
            SpineViewHolder.getInstance().setView(this)
            val height = calculateHeight()
            spineView = SpineView(context.applicationContext, spine_root, height)
            spineView?.setCompleteListener(OnSpineAnimCompleteListener(this))
            firstAfterInit = true
        }
        isTryInitSpine = false
        // The container stays transparent until an animation actually starts.
        alpha = 0f
    }

    fun playEffect(gift: GiftEntity, giftListener: GiftRefreshListener) {

        gift_intro_container.setBackgroundResource(R.drawable.gift_effect_large_intro_bg)

        // When the current gift message was sent by the logged-in user, the send text is shown and
        // points are hidden; otherwise the receive text and the points line are shown.
        if (GiftManager2.theGiftMsg != null && GiftManager2.theGiftMsg!!.from_uid == QueenUserManager.ins().uid) {
            gift_intro.text = String.format(GlobalContext.getString(R.string.gift_effect_send_intro, gift.name))
            gift_point.visibility = View.GONE
        } else {
            gift_intro.text = String.format(GlobalContext.getString(R.string.gift_effect_receive_intro, gift.name))
            gift_point.text = "获得${GiftManager2.theGiftMsg?.point_num}积分"
            gift_point.visibility = View.VISIBLE
        }
        // The intro stays hidden until the download succeeds and playIntroStart reveals it.
        gift_intro_container.visibility = View.INVISIBLE
        isAnimRunning = true
        mEffectAnimListenerOn = giftListener

        GiftDownloadManager.getInstance().downloadGift2(gift, object : GiftDownloadListener {
            override fun onDownloadProgress(entity: GiftEntity?, progress: Float) {
                // do nothing
            }

            override fun onDownloadFailed(entity: GiftEntity?) {
                // Failure clears the flag and notifies the listener directly, leaving alpha and
                // the intro untouched.
                isAnimRunning = false
                mEffectAnimListenerOn?.onDataChanged()
            }

            override fun onDownloadSuccess(entity: GiftEntity?, bundlePath: String?) {
                // With no SpineView (released or not yet initialised) the effect is ended at once
                // so the listener still hears about it.
                if (spineView == null) {
                    endSpineGiftPlay()
                    return
                }

                Logger.info("GiftMessage_$TAG", "SpineContainerView  runAnim()1 bundlePath=$bundlePath")
                // First play after init: resume the view, then wait 1000 ms before playing and
                // showing it; the null check inside the runnable covers a release during that
                // wait.
                if (alpha < 1f && firstAfterInit) {//说明 场景可能是首次
                    firstAfterInit = false
                    spineView!!.resumeView()
                    // If the view is detached, handler is null and nothing is posted, yet the
                    // intro below is still shown.
                    handler?.postDelayed(object : Runnable {
                        override fun run() {
                            if (spineView == null) {
                                return
                            }
                            Logger.info("GiftMessage_$TAG", "SpineContainerView  runAnim()2 resFile=$bundlePath")
                            spineView!!.playAnim(bundlePath)
                            alpha = 1f
                        }
                    }, 1000)
                } else {
                    alpha = 1f
                    Logger.info("GiftMessage_$TAG", "SpineContainerView  runAnim()3 resFile=$bundlePath")
                    spineView!!.playAnim(bundlePath)
                }
                playIntroStart()
            }
        })
    }

    fun release() {
        Logger.info("GiftMessage_$TAG", " release")
        // Kept because spineView is nulled inside the let block but is still needed to detach the
        // old view from spine_root.
        val oldSpineView = spineView
        spineView?.let { it ->
            it.setCompleteListener(null)
            try {
                it.exitView()
            } catch (e: Exception) {
                // Errors from exitView and clearView are reported and swallowed so the rest of
                // release still runs.
                CrashReport.postCatchedException(java.lang.Exception("cocosSpineView exitView", e))
            }

            // Drops a pending delayed playAnim so it cannot fire after release.
            handler?.removeCallbacksAndMessages(null)
            spineView = null
            try {
                SpineViewHolder.getInstance().clearView(this)
            } catch (e: Exception) {
                CrashReport.postCatchedException(java.lang.Exception("cocosSpineView SingleSpineManager.ins().removeView", e))
            }
        }

        if (oldSpineView != null && spine_root.indexOfChild(oldSpineView) != -1) {
            spine_root.removeView(oldSpineView)
        }

        // Notifies the listener if an effect was still marked running.
        endSpineGiftPlay()

        visibility = View.GONE
        Logger.info("GiftMessage_$TAG", "  release --end")
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun calculateHeight(): Int {

        val dm = DisplayMetrics()
        // Real metrics include system decoration areas; below API 21 the status bar height is
        // subtracted from the reported height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            GlobalContext.getWindowManager().defaultDisplay.getRealMetrics(dm)
        } else {
            GlobalContext.getWindowManager().defaultDisplay.getMetrics(dm)
        }

        val h = dm.heightPixels
        // API 21 以下需减去状态栏高度
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) h else h - StatusBarUtil.getStatusBarHeight(GlobalContext.getAppContext())
    }

    fun endSpineGiftPlay() {
        Logger.info("GiftMessage_$TAG", " endSpineGiftPlay")
        // Normal end path, used by completion, failure-to-init and release; it notifies the
        // listener when an effect was running.
        alpha = 0f
        gift_intro_container.visibility = View.INVISIBLE
        if (isAnimRunning) {
            isAnimRunning = false
            mEffectAnimListenerOn?.onDataChanged()
        }
    }

    /**
     * Ends without notifying the listener, instead clearing the current animation in the
     * SpineView.
     */
    fun forceEndSpineGiftPlay() {
        Logger.info("GiftMessage_$TAG", " forceEndSpineGiftPlay")
        alpha = 0f
        gift_intro_container.visibility = View.INVISIBLE
        if (isAnimRunning) {
            isAnimRunning = false
            clearCurAnim()
        }
    }

    private fun playIntroStart() {
        gift_intro_container.visibility = View.VISIBLE
    }

    private fun playIntroExit() {
        gift_intro_container.visibility = View.INVISIBLE
    }

    private fun clearCurAnim() {
        spineView?.clearCurAnim()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A fresh attachment starts with no effect running, and retries init if the SpineView was
        // released.
        isAnimRunning = false
        if (spineView == null) {
            tryInitSpine()
        }
    }

    fun onResume() {
        // Same reset as attachment, but also hides the container.
        alpha = 0f
        isAnimRunning = false
        if (spineView == null) {
            tryInitSpine()
        }
    }

    private class OnSpineAnimCompleteListener(view: SpineContainerView) : SpineView.SpineCompleteListener {

        /**
         * Soft reference so the listener held by the SpineView does not keep this container
         * strongly reachable.
         */
        private val mSpineContainer = SoftReference(view)

        override fun onComplete(filePathName: String?) {
            val view = mSpineContainer.get()
            view?.endSpineGiftPlay()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching tears down the SpineView, so a later attach rebuilds it via tryInitSpine.
        release()
    }
}
