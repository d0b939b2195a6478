/*
 * Inflates a layout holding a capsule image and, once startAnim is called, moves that image up and
 * down by 10 dp in an endless 2-second loop. Each call to startAnim cancels the animator held in
 * the field before building a new one, and detaching from the window cancels it, so a view keeps
 * at most one loop running.
 */
package com.wellara.assassin.topic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.animation.ObjectAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.wellara.assassin.R
import com.ralmevia.queen.util.ScreenUtils

/**
 * 情绪胶囊上下浮动动画
 */

class TopicMoodAnimView : FrameLayout {

    private var transYMoon: ObjectAnimator? = null

    /**
     * Public so TopicMoodGuideView can fade this same image in before the float loop begins.
     */
    lateinit var moodCapsule : ImageView
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.topic_mood_anim_layout, this)

        moodCapsule = findViewById(R.id.mood_capsule)
    }

    fun startAnim() {
        transYMoon?.cancel()

        // Keyframes go -10 dp, +10 dp, then back to -10 dp, so each cycle ends where it started
        // and RESTART repeats it without a jump.
        transYMoon = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.mood_capsule), View.TRANSLATION_Y,
                -ScreenUtils.dpToPx(context, 10f).toFloat(),
                ScreenUtils.dpToPx(context, 10f).toFloat(),
                -ScreenUtils.dpToPx(context, 10f).toFloat())
        transYMoon?.interpolator = AccelerateDecelerateInterpolator()
        transYMoon?.duration = 2000
        transYMoon?.repeatMode = ObjectAnimator.RESTART
        transYMoon?.repeatCount = ObjectAnimator.INFINITE
        transYMoon?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        transYMoon?.cancel()
    }
}
