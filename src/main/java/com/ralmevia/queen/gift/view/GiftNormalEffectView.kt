/*
 * Plays a one-shot gift effect: the gift image rises from near the bottom of the screen, an intro
 * caption appears beside it, and then both slide back up and fade. playEffect is the entry point;
 * it loads the image (downloading the resource first when resUrl is set), and the successful image
 * callback starts a chain playEnterAnim, playMidAnim, then either a timed exit or playMidStayAnim,
 * then playExitAnim. Each step starts the next from an animator end callback, but only while
 * isAnimRunning is true. stopAllAnim clears that flag, cancels every stored set and drops the
 * pending exit runnable. GiftRefreshListener.onDataChanged is called once the effect finishes or
 * its image fails.
 */
package com.ralmevia.queen.gift.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.DisplayUtil
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.queen.gift.GiftManager2
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.download.GiftDownloadListener
import com.ralmevia.queen.gift.download.GiftDownloadManager
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftRefreshListener
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.ScreenSize
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.download.NetworkService
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.gift_normal_effect_layout.view.*

class GiftNormalEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Screen height in pixels, read once at construction. It is the reference for the rise and
    // return offsets.
    private val screenHeight: Float
    // 96dp converted to pixels. The enter animation starts this far above the screen height.
    private val giftHeight: Int

    // The four sets are named loosely. enter holds the rise and fade-in, exit holds the caption
    // reveal, mid holds the bounce, and midStay holds the final exit. stopAllAnim cancels
    // whichever of them exist.
    private var enter: AnimatorSet? = null
    private var exit: AnimatorSet? = null
    private var mid: AnimatorSet? = null
    private var midStay: AnimatorSet? = null

    // Caller of the current playEffect. Notified when the run ends or its image fails; replaced on
    // each new call.
    private var mEffectAnimListenerOn: GiftRefreshListener? = null

    // Exit task posted by playMidAnim for animated drawables. It is kept so stopAllAnim can remove
    // it before it fires.
    private var exitRunnable: Runnable? = null

    // Gate for the animation chain. Every end callback checks it before moving on, so clearing it
    // stops the sequence at the next step.
    var isAnimRunning = false

    companion object {
        /**
         * Passed to every PatchProxy.proxy call. When a call reports isSupported, the method
         * returns right away and its body is skipped.
         */
        private val quickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Inflates into this view so the synthetic ids such as gift_res and gift_intro_container
        // resolve against its children.
        LayoutInflater.from(context).inflate(R.layout.gift_normal_effect_layout, this)
        val screenSize: ScreenSize = GlobalContext.getScreenSize()
        screenHeight = screenSize.height.toFloat()
        giftHeight = DisplayUtil.dip2px(GlobalContext.getAppContext(), 96F)
    }


    @SuppressLint("SetTextI18n")
    fun playEffect(gift: GiftEntity, listenerOn: GiftRefreshListener) {
        // Stopping first cancels any effect still running and resets the views before this gift's
        // state is written.
        if (PatchProxy.proxy(arrayOf<Any>(gift, listenerOn), this, quickRedirect, false, 230, arrayOf<Class<*>>(GiftEntity::class.java, GiftRefreshListener::class.java), Void.TYPE).isSupported) return

        stopAllAnim()
        isAnimRunning = true
        mEffectAnimListenerOn = listenerOn

        // buzType 2 and 4 use one intro background; every other value uses the _02 variant.
        if (GiftManager2.buzType == 2 || GiftManager2.buzType == 4) {
            gift_intro_container.setBackgroundResource(R.drawable.gift_effect_intro_bg)
        } else {
            gift_intro_container.setBackgroundResource(R.drawable.gift_effect_intro_bg_02)
        }

        val noticeAnim = GiftManager2.theGiftMsg
        // When the current gift message was sent by the logged-in user, the caption uses the send
        // text and hides the points line. Otherwise it uses the receive text and shows points
        // built from point_num.
        if (noticeAnim != null && noticeAnim.from_uid == QueenUserManager.ins().uid) {
            gift_intro.text = String.format(GlobalContext.getString(R.string.gift_effect_send_intro, gift.name), *emptyArray<Any>())
            gift_point.visibility = View.GONE
        } else {
            gift_intro.text = String.format(GlobalContext.getString(R.string.gift_effect_receive_intro, gift.name), *emptyArray<Any>())
            gift_point.text = "获得" + GiftManager2.theGiftMsg?.point_num + "积分"
            gift_point.visibility = View.VISIBLE
        }
        // Kept invisible until playMidAnim fades it in, so the caption never shows before the gift
        // has risen.
        gift_intro_container.visibility = View.INVISIBLE
        // A non-empty resUrl means the gift has a downloadable resource, which is shown from its
        // local file. Otherwise giftUrl3x is loaded directly.
        if(!TextUtils.isEmpty(gift.resource.resUrl)){
            GiftDownloadManager.getInstance().downloadGift2(gift, object : GiftDownloadListener {
                override fun onDownloadProgress(entity: GiftEntity?, progress: Float) {}

                override fun onDownloadSuccess(entity: GiftEntity?, filePath: String?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(entity, filePath), this, quickRedirect, false, 221, arrayOf<Class<*>>(GiftEntity::class.java, String::class.java), Void.TYPE).isSupported) return
                    // The chain starts only after the final image is set. This lets playMidAnim
                    // find an animatable drawable on gift_res if the resource is animated.
                    FrescoImageLoader.loadLocalFileWithListener(gift_res, filePath, ImageRequest.CacheChoice.DEFAULT, object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(id, imageInfo, animatable), this, quickRedirect, false, 219, arrayOf<Class<*>>(String::class.java, ImageInfo::class.java, Animatable::class.java), Void.TYPE).isSupported) return
                            super.onFinalImageSet(id, imageInfo, animatable)
                            playEnterAnim()
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            if (PatchProxy.proxy(arrayOf<Any?>(id, throwable), this, quickRedirect, false, 220, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE).isSupported) return
                            super.onFailure(id, throwable)
                            Logger.e("GiftNormalEffectContainer failure : %s", throwable?.message)
                            // Removes the downloaded file for this URL before stopping and
                            // notifying, so the resource can be fetched again.
                            NetworkService.getInstance().deleteDownload(gift.resource.resUrl, true)
                            stopAllAnim()
                            mEffectAnimListenerOn?.onDataChanged()
                        }
                    })
                }

                // A failed download clears the running flag and notifies, but it does not reset
                // views the way stopAllAnim does.
                override fun onDownloadFailed(entity: GiftEntity?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(entity), this, quickRedirect, false, 222, arrayOf<Class<*>>(GiftEntity::class.java), Void.TYPE).isSupported) return
                    isAnimRunning = false
                    mEffectAnimListenerOn?.onDataChanged()
                }
            })
        }else{
            FrescoImageLoader.loadImageWithListenerAlways(gift_res, gift.resource.giftUrl3x, ImageRequest.CacheChoice.DEFAULT, object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(id, imageInfo, animatable), this, quickRedirect, false, 223, arrayOf<Class<*>>(String::class.java, ImageInfo::class.java, Animatable::class.java), Void.TYPE).isSupported) return
                    super.onFinalImageSet(id, imageInfo, animatable)
                    playEnterAnim()
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    if (PatchProxy.proxy(arrayOf<Any?>(id, throwable), this, quickRedirect, false, 224, arrayOf<Class<*>>(String::class.java, Throwable::class.java), Void.TYPE).isSupported) return
                    super.onFailure(id, throwable)
                    stopAllAnim()
                    mEffectAnimListenerOn?.onDataChanged()
                }
            })
        }
    }

    private fun playEnterAnim() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 231, arrayOfNulls(0), Void.TYPE).isSupported) return
        // Moves the container from (screenHeight - giftHeight) to (screenHeight / 2 - 40dp). For
        // example, with a 2000px screen at density 3, it goes from 2000 - 288 = 1712 to 1000 - 120
        // = 880, overshooting slightly at the end.
        val move = ObjectAnimator.ofFloat(gift_effect_container, View.TRANSLATION_Y, screenHeight - giftHeight, screenHeight / 2 - DisplayUtil.dip2px(GlobalContext.getAppContext(), 40f))
        val scale = ObjectAnimator.ofFloat(gift_effect_container, View.ALPHA, 0.0f, 1.0f)
        move.interpolator = OvershootInterpolator()
        scale.interpolator = DecelerateInterpolator()
        move.duration = 500
        scale.duration = 500
        enter = AnimatorSet()
        enter?.playTogether(scale, move)
        enter?.start()
        // Only move carries the listener. Both animators last 500ms, so its end marks the end of
        // the enter phase.
        move.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 225, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) return
                // Cancelling an animator still delivers onAnimationEnd. Checking the flag stops a
                // cancelled run from moving on to the middle phase.
                if (!isAnimRunning) return
                playMidAnim()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun playMidAnim() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 232, arrayOfNulls(0), Void.TYPE).isSupported) return
        // An animated gift exposes an Animatable through its controller. That case plays the
        // animation for a fixed time instead of the bounce.
        val anim = gift_res.getController()?.getAnimatable()
        if (anim != null) {
            anim.start()
            var scale = ObjectAnimator.ofFloat(gift_intro_container, View.ALPHA, 0.0f, 1.0f)
            scale.duration = 300
            scale.start()
            gift_intro_container.visibility = View.VISIBLE
            // The delayed runnable is posted on the view's handler, so stopAllAnim can drop it
            // through removeCallbacks. If the view is not attached, handler is null and
            // nothing is posted.
            val exitTask = object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 229, arrayOfNulls(0), Void.TYPE).isSupported) return
                    anim.stop()
                    playExitAnim()
                }
            }
            exitRunnable = exitTask
            // The drawable plays for 1500ms, then the task stops it and starts playExitAnim
            // directly, skipping playMidStayAnim.
            handler?.postDelayed(exitTask, 1500)
        } else {
            var scaleAlpha = ObjectAnimator.ofFloat(gift_intro_container, View.ALPHA, 0f, 1f)
            // A pivot at the left edge makes the horizontal scale unfold the caption from its left
            // side.
            gift_intro_container.pivotX = 0f
            var scaleHorizontal = ObjectAnimator.ofFloat(gift_intro_container, View.SCALE_X, 0f, 1f)
            scaleAlpha.duration = 300
            // Only the 300ms alpha animator has a listener. scaleHorizontal uses the default
            // duration, so the bounce may begin before the caption is fully unfolded.
            scaleAlpha.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 228, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) return
                    if (!isAnimRunning) return
                    playMidStayAnim()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            exit = AnimatorSet()
            exit?.playTogether(scaleAlpha, scaleHorizontal)
            exit?.start()
            gift_intro_container.visibility = View.VISIBLE
        }
    }

    private fun playMidStayAnim() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 233, arrayOfNulls(0), Void.TYPE).isSupported) return
        // Keyframes 1.0, 1.1, 1.0 make a single pulse that returns to normal size.
        // BounceInterpolator makes it settle with small rebounds.
        val scaleX = ObjectAnimator.ofFloat(gift_res, View.SCALE_X, 1.0f, 1.1f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(gift_res, View.SCALE_Y, 1.0f, 1.1f, 1.0f)
        scaleX.duration = 1300
        scaleY.duration = 1300
        scaleX.interpolator = BounceInterpolator()
        scaleY.interpolator = BounceInterpolator()
        scaleX.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 227, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) return
                if (!isAnimRunning) return
                playExitAnim()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        mid = AnimatorSet()
        // After a 300ms pause, the pulse runs for 1300ms. scaleX's end then triggers the exit.
        mid?.startDelay = 300
        mid?.playTogether(scaleX, scaleY)
        mid?.start()
    }

    private fun playExitAnim() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 234, arrayOfNulls(0), Void.TYPE).isSupported) return

        // The caption fades and folds toward its left edge at once. The gift fade and the upward
        // move start 200ms later, so the caption leaves first.
        val scaleAlpha = ObjectAnimator.ofFloat(gift_intro_container, View.ALPHA, 1.0f, 0.0f)
        gift_intro_container.pivotX = 0f
        val scaleHorizontal = ObjectAnimator.ofFloat(gift_intro_container, View.SCALE_X, 1f, 0f)
        val giftFade = ObjectAnimator.ofFloat(gift_res, View.ALPHA, 1f, 0f)
        // Starts at the same resting offset the enter animation ended on and returns to
        // translationY 0. With the earlier numbers, it goes from 880 to 0 in 300ms.
        val move = ObjectAnimator.ofFloat(gift_effect_container, View.TRANSLATION_Y, screenHeight / 2 - DisplayUtil.dip2px(GlobalContext.getAppContext(), 40f), 0.0f)
        move.interpolator = AccelerateInterpolator()
        giftFade.interpolator = AccelerateInterpolator()
        move.duration = 300
        giftFade.duration = 300
        scaleAlpha.duration = 300
        move.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 226, arrayOf<Class<*>>(Animator::class.java), Void.TYPE).isSupported) return
                // This end fires about 500ms after the exit starts (200ms delay plus 300ms). It is
                // the only path that finishes a run normally by clearing the flag and notifying
                // the listener.
                if (!isAnimRunning) return
                isAnimRunning = false
                mEffectAnimListenerOn?.onDataChanged()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        giftFade.startDelay = 200
        move.startDelay = 200
        midStay = AnimatorSet()
        midStay?.playTogether(scaleAlpha, scaleHorizontal, giftFade, move)
        midStay?.start()
    }

    fun stopAllAnim() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 235, arrayOfNulls(0), Void.TYPE).isSupported) return
        // The flag is cleared before cancelling, so end callbacks from the cancelled sets return
        // without starting the next step.
        isAnimRunning = false
        enter?.cancel()
        exit?.cancel()
        mid?.cancel()
        midStay?.cancel()
        // Puts the gift alpha, caption scaleX and container offset back, so the next playEffect
        // starts from neutral values even if a run was cut short.
        reset()
        exitRunnable?.let { handler?.removeCallbacks(it) }
        exitRunnable = null
        if (gift_res != null) gift_res.setTag(null)
    }

    private fun reset() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 236, arrayOfNulls(0), Void.TYPE).isSupported) return
        gift_res.alpha = 1f
        gift_intro_container.scaleX = 1f
        gift_effect_container.translationY = 0f
    }

    // Detaching cancels animators and the posted exit task, so nothing keeps running against a
    // view that is off screen.
    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, quickRedirect, false, 237, arrayOfNulls(0), Void.TYPE).isSupported) return
        super.onDetachedFromWindow()
        stopAllAnim()
    }
}
