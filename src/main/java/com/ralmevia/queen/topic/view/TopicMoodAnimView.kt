/*
 * A FrameLayout that inflates topic_mood_anim_layout into itself and moves its mood_capsule image
 * up and down without end. startAnim cancels any running animator before building a new one.
 * onDetachedFromWindow cancels the animator, so the looping animation stops once the view leaves
 * the window.
 */
package com.ralmevia.queen.topic.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ScreenUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TopicMoodAnimView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is null until startAnim first runs, and it is replaced on each call.
     */
    private var moodAnimator: ObjectAnimator? = null

    init {
        // This must run before the moodCapsule initializer, because initializers run in
        // declaration order; without the inflated layout, findViewById would find nothing for the
        // non-null property.
        LayoutInflater.from(context).inflate(R.layout.topic_mood_anim_layout, this)
    }

    var moodCapsule: ImageView = findViewById<ImageView>(R.id.mood_capsule)
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 7395, arrayOf<Class<*>>(ImageView::class.java), Void::class.java).isSupported) {
                return
            }
            field = value
        }

    fun startAnim() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7396, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Canceling first means repeated calls never leave an older infinite animator still
        // running.
        moodAnimator?.cancel()
        // The target is looked up again by id rather than taken from moodCapsule, so assigning
        // moodCapsule does not change which view moves. If dpToPx returns 30 for 10dp, the image
        // goes from -30 to 30 and back to -30 px.
        moodAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mood_capsule), View.TRANSLATION_Y, -ScreenUtils.dpToPx(context, 10f).toFloat(), ScreenUtils.dpToPx(context, 10f).toFloat(), -ScreenUtils.dpToPx(context, 10f).toFloat())
        moodAnimator?.interpolator = AccelerateDecelerateInterpolator()
        moodAnimator?.duration = 2000
        // The path starts and ends at the same offset, so restarting each cycle causes no visible
        // jump.
        moodAnimator?.repeatMode = ObjectAnimator.RESTART
        moodAnimator?.repeatCount = ObjectAnimator.INFINITE
        moodAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7397, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Cancel runs after the superclass call, so the infinite animator does not keep running
        // for a detached view.
        moodAnimator?.cancel()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
