/*
 * Plays a guided intro. On construction it hides the add button and the mood capsule, fades the
 * moon in, and fetches a list of guide lines. Each line is added to a scrolling list with a
 * fade-in while its voice plays. When playback finishes or fails, the next line is taken from the
 * front of the shared list. After the last line, the capsule fades in, starts its float loop, and
 * then the add button slides up. Detaching from the window calls release, which cancels the
 * tracked animators, drops the list, releases the media manager and unsubscribes from the request.
 */
package com.wellara.assassin.topic.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ralmevia.track.codegen.TrackBjCreateXqnewClick
import com.ralmevia.track.codegen.TrackBjCreateXqnewQuitClick
import com.wellara.assassin.R
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.wellara.assassin.audio.MediaManager
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.wellara.assassin.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicMoodGuideResult
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.prefs.BooleanPreference
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.utilities.FastServerSelector
import rx.Subscription

class TopicMoodGuideView : FrameLayout {

    /**
     * Works as a queue: addAndPlay removes each line it shows, and callers always pass the head.
     * It is null before loading and after release.
     */
    private var lines: MutableList<TopicMoodGuideResult.Line>? = null

    private var subscription: Subscription? = null
    /**
     * Every set added here is cancelled in release. The moon animation in show is not added.
     */
    private val anims = mutableListOf<AnimatorSet>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val view = LayoutInflater.from(context).inflate(R.layout.topic_mood_guide_layout, this)

        // Both buttons record a tracking event, set the TOPIC_MOOD_GUIDE_SHOW preference to true,
        // and finish the host. The cast requires the view's context to be an Activity.
        view.findViewById<TextView>(R.id.skip).setOnClickListener {
            TrackUtils.track(TrackBjCreateXqnewQuitClick())
            BooleanPreference.of("TOPIC_MOOD_GUIDE_SHOW", false).set(true)
            (context as Activity).finish()
        }
        view.findViewById<View>(R.id.add_container).setOnClickListener {
            TrackUtils.track(TrackBjCreateXqnewClick())
            BooleanPreference.of("TOPIC_MOOD_GUIDE_SHOW", false).set(true)
            (context as Activity).finish()
        }

        // These stay invisible until startBottomBtnAnim and startBottomAnim fade them in at the
        // end of the sequence.
        view.findViewById<View>(R.id.add_container).alpha = 0f
        view.findViewById<TopicMoodAnimView>(R.id.mood_anim).alpha = 0f

        // Runs from the constructor, so the fetch and the first animation start as soon as the
        // view is created, even before it is attached.
        show()
    }


    fun show() {
        // The moon rises 20 dp while fading from 0 to 1, over 600 ms after a 300 ms delay.
        ObjectAnimator.ofFloat(this.findViewById<View>(R.id.moon), View.TRANSLATION_Y, 0f, -ScreenUtils.dpToPx(context, 20f).toFloat()).let { moon ->
            ObjectAnimator.ofFloat(this.findViewById<View>(R.id.moon), View.ALPHA, 0f, 1f).let {
                AnimatorSet().apply {
                    this.playTogether(moon, it)
                    startDelay = 300
                    duration = 600
                    start()
                }
            }
        }

        // Only a successful response with a non-empty list starts playback. Otherwise no line
        // plays and the capsule and button stay hidden.
        subscription = TopicNetMannager.getMoodGuide().doOnNext {
            if (it.isSuccess && it.resultEntity?.data != null && !it.resultEntity.data.list.isNullOrEmpty()) {

                lines = it.resultEntity.data.list

                // Every voice URL in the list is preloaded before the first one plays.
                FastServerSelector.getInstance().preloadLiveStream(*(lines!!.map {
                    VoiceUrlUtils.getFullUrl(it.voice)
                }.toTypedArray<String>()))

                addAndPlay(lines!![0])
            }
        }.subscribe(DefaultSubscriber("topicMoodGuide"))
    }

    /**
     * 加入并播放语音
     */
    private fun addAndPlay(line: TopicMoodGuideResult.Line) {
        // remove drops the first equal element, so with lines A, B, C the calls play A, then B,
        // then C, and the empty list then leads to startBottomAnim.
        if (lines == null || lines!!.isEmpty()) return
        lines?.remove(line)

        val itemView = LayoutInflater.from(context).inflate(R.layout.item_mood_guide, null, false)
        itemView.findViewById<TextView>(R.id.guide_line).text = line.line
        AnimatorSet().apply {


            findViewById<LinearLayout>(R.id.mood_line_container).addView(itemView)

            // The new item slides up from 10 dp below while fading in over 600 ms.
            ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, ScreenUtils.dpToPx(context, 10f).toFloat(), 0f).let { trans ->
                ObjectAnimator.ofFloat(itemView, View.ALPHA, 0f, 1f).let {
                    this.playTogether(trans, it)
                    duration = 600
                    start()
                    startDelay = 900
                }
            }

            anims.add(this)
        }

        // handler is null while the view is not attached, and then the scroll is skipped. Posting
        // delays the scroll until the new item has been laid out, so FOCUS_DOWN reaches it.
        handler?.apply {
            if (findViewById<ScrollView>(R.id.line_scroll) != null) {
                post {
                    findViewById<ScrollView>(R.id.line_scroll).fullScroll(View.FOCUS_DOWN)
                }
            }

        }

        // Failure advances the same way as finishing, so one bad voice URL does not stop the
        // sequence.
        MediaManager.play(VoiceUrlUtils.getFullUrl(line.voice), object : MediaManager.MediaPlayCallback {
            override fun onMediaFinish() {
                when {
                    lines != null && !lines!!.isEmpty() -> addAndPlay(lines!![0])
                    else -> {
                        startBottomAnim()
                    }
                }
            }

            override fun onMediaPlayFailed() {
                when {
                    lines != null && !lines!!.isEmpty() -> addAndPlay(lines!![0])
                    else -> {
                        startBottomAnim()
                    }
                }
            }

            override fun onMediaPrepared() {
            }
        })


    }


    fun startBottomAnim() {
        // The capsule rises 10 dp while fading in. It ends at -10 dp, which is the first keyframe
        // of startAnim, so the float loop begins without a jump.
        ObjectAnimator.ofFloat(findViewById<TopicMoodAnimView>(R.id.mood_anim).moodCapsule, View.TRANSLATION_Y, 0f, -ScreenUtils.dpToPx(context, 10f).toFloat()).let { trans ->
            ObjectAnimator.ofFloat(findViewById<TopicMoodAnimView>(R.id.mood_anim).moodCapsule, View.ALPHA, 0f, 1f).let {
                AnimatorSet().apply {
                    this.playTogether(trans, it)
                    duration = 600
                    start()

                    // The wrapper view was set to alpha 0 in the constructor. Without this line
                    // the capsule animation would stay invisible.
                    findViewById<TopicMoodAnimView>(R.id.mood_anim).alpha = 1f

                    anims.add(this)

                }.addListener(object : Animator.AnimatorListener{
                    // The float loop and the button entrance start only after the capsule's entry
                    // animation has ended.
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<TopicMoodAnimView>(R.id.mood_anim).startAnim()
                        startBottomBtnAnim()
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
        }
    }

    fun startBottomBtnAnim() {
        // The add button slides up from 20 dp below while fading in over 600 ms.
        ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.add_container), View.TRANSLATION_Y, ScreenUtils.dpToPx(context, 20f).toFloat(), 0f).let { trans ->
            ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.add_container), View.ALPHA, 0f, 1f).let {
                AnimatorSet().apply {
                    this.playTogether(trans, it)
                    duration = 600
                    start()
                    anims.add(this)
                }
            }
        }
    }

    fun fullScreen() {
        // Pads the root by the status bar height so content sits below the bar. It takes effect
        // only if the host calls it.
        findViewById<FrameLayout>(R.id.root).setPadding(0, StatusBarUtil2.getStatusBarHeight(context), 0, 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        release()
    }

    /**
     * Also public, so a host can stop playback and animations without detaching the view.
     */
    fun release() {
        anims.forEach { it.cancel() }
        anims.clear()
        lines?.clear()
        lines = null

        MediaManager.release()

        subscription?.unsubscribe()
    }

}
