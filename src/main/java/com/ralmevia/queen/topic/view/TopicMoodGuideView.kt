/*
 * Shows a guide screen that fades in a moon view, fetches a list of guide lines, then reveals the
 * lines one at a time while each line's voice clip plays. When the last clip finishes or fails, a
 * capsule animation runs, followed by the bottom add button. The lines list is the shared queue:
 * loadMoodGuide fills it, addAndPlay takes its head, and the media callbacks call addAndPlay again
 * until the queue is empty. The skip and add buttons both record a track event, store false under
 * TOPIC_MOOD_GUIDE_SHOW and finish the host, so the view's context must be an Activity. release,
 * which also runs on detach, cancels the animations held in anims, drops the queue, stops audio
 * and ends the fetch.
 */
package com.ralmevia.queen.topic.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicMoodGuideResult
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjCreateXqnewClick
import com.ralmevia.track.codegen.TrackBjCreateXqnewQuitClick
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.meelivevideo.utilities.FastServerSelector
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Subscription
import rx.functions.Action1

class TopicMoodGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Shared by every instance; in each method, when PatchProxy reports the call as supported, the
     * method returns early and skips its own body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Queue of lines not yet shown; addAndPlay removes each line as it shows it, and release sets
     * this to null.
     */
    private var lines: MutableList<TopicMoodGuideResult.Line>? = null
    /**
     * Subscription to the guide fetch, kept so release can unsubscribe it.
     */
    private var subscription: Subscription? = null
    init {
        // Inflating with this as parent attaches the layout's children to this view, so findView
        // can reach them.
        LayoutInflater.from(context).inflate(R.layout.topic_mood_guide_layout, this)
        (findView(R.id.skip) as TextView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this,
                        changeQuickRedirect, false, 7426, arrayOf(View::class.java),
                        Void::class.java).isSupported) {
                    return
                }
                TrackUtils.track(TrackBjCreateXqnewQuitClick())
                // The cast throws ClassCastException if the view was created with a context that
                // is not an Activity.
                PreferenceHelper.putBoolean("TOPIC_MOOD_GUIDE_SHOW", false).commit(true)
                (getContext() as Activity).finish()
            }
        })
        (findView(R.id.add_container) as RelativeLayout).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this,
                        changeQuickRedirect, false, 7414, arrayOf(View::class.java),
                        Void::class.java).isSupported) {
                    return
                }
                TrackUtils.track(TrackBjCreateXqnewClick())
                PreferenceHelper.putBoolean("TOPIC_MOOD_GUIDE_SHOW", false).commit(true)
                (getContext() as Activity).finish()
            }
        })
        (findView(R.id.add_container) as RelativeLayout).alpha = 0f
        (findView(R.id.mood_anim) as TopicMoodAnimView).alpha = 0f
        loadMoodGuide()
    }

    /**
     * AnimatorSets from addAndPlay, startCapsuleAnim and startBottomAnim, held so release can
     * cancel them; the moon animation is not added here.
     */
    private var anims = mutableListOf<AnimatorSet>()

    fun loadMoodGuide() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7417, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // The moon rises 20dp while fading from 0 to 1, starting after 300ms and lasting 600ms.
        val transAnim = ObjectAnimator.ofFloat(findView(R.id.moon), View.TRANSLATION_Y, 0f, -ScreenUtils.dpToPx(context, 20f).toFloat())
        val alphaAnim = ObjectAnimator.ofFloat(findView(R.id.moon), View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transAnim, alphaAnim)
        animatorSet.startDelay = 300L
        animatorSet.duration = 600L
        animatorSet.start()
        subscription = TopicNetMannager.getMoodGuide().doOnNext(object : Action1<RspQueenDefault<TopicMoodGuideResult>> {

            override fun call(rqd: com.ralmevia.common.network.rsp.RspQueenDefault<TopicMoodGuideResult>) {
                if (PatchProxy.proxy(arrayOf(rqd), this,
                        changeQuickRedirect, false, 7415, arrayOf(RspQueenDefault::class.java),
                        Void::class.java).isSupported) {
                    return
                }
                // Only a successful response with a non-empty list starts the line chain;
                // otherwise no lines appear and the capsule and add button stay hidden.
                if(rqd.isSuccess) {
                    if (rqd.resultEntity != null && rqd.resultEntity.data != null) {
                        val list = rqd.resultEntity.data.list
                        if (list != null && !list.isEmpty()) {
                            // Keeps the response's own list, which addAndPlay shrinks in place.
                            lines = rqd.resultEntity.data.list
                            // Preload every voice of the guide before playing the first line
                            FastServerSelector.getInstance().preloadLiveStream(*Array(lines!!.size, { i ->
                                VoiceUrlUtils.getFullUrl(lines!![i].voice)
                            }))
                            // Starts the chain with the first line; each finished clip then plays
                            // the next head of the queue.
                            addAndPlay(lines!![0])
                        }
                    }
                }
            }
        }).subscribe(DefaultSubscriber("topicMoodGuide"))
    }

    @SuppressLint("InflateParams")
    private fun addAndPlay(line: TopicMoodGuideResult.Line) {
        if (PatchProxy.proxy(arrayOf(line),
                this, changeQuickRedirect, false, 7418,
                arrayOf(TopicMoodGuideResult.Line::class.java),
                Void::class.java).isSupported) {
            return
        }
        // After release, lines is null, so a late media callback shows nothing more.
        if(lines == null || lines!!.isEmpty()) {
            return
        }
        // Removing the line makes the next head of the queue the following line, e.g. with three
        // lines the list shrinks 3 → 2 → 1 → 0.
        lines!!.remove(line)
        val view = LayoutInflater.from(context).inflate(R.layout.item_mood_guide, null, false)
        val guideLine = view.findViewById<TextView>(R.id.guide_line)
        guideLine.text = line.line
        (findView(R.id.mood_line_container) as LinearLayout).addView(view)
        // Each new line slides up from 10dp below its place while fading in over 600ms.
        val transAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, ScreenUtils.dpToPx(context, 10f).toFloat(), 0f)
        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transAnim, alphaAnim)
        animatorSet.duration = 600L
        animatorSet.start()
        animatorSet.startDelay = 900L
        anims.add(animatorSet)
        // handler is null while the view is not attached; posting lets the scroll run after the
        // new line has been added, so the latest line stays in view.
        if (handler != null && findView(R.id.line_scroll) != null) {
            handler?.post(object : Runnable {

                override fun run() {
                    if (PatchProxy.proxy(arrayOf(),
                            this, changeQuickRedirect, false, 7379,
                            arrayOf(), Void::class.java).isSupported) {
                        return
                    }
                    (findView(R.id.line_scroll) as ScrollView).fullScroll(ScrollView.FOCUS_DOWN)
                }
            })
        }
        // Failure and finish are handled the same way, so a clip that cannot play still moves on
        // to the next line or to the capsule.
        MediaManager.play(VoiceUrlUtils.getFullUrl(line.voice), object : MediaManager.MediaPlayCallback {

            override fun onMediaPlayFailed() {
                if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 7400,
                        arrayOf(), Void::class.java).isSupported) {
                    return
                }
                if(lines == null || lines!!.isEmpty()) {
                    startCapsuleAnim()
                } else {
                    addAndPlay(lines!![0])
                }
            }

            override fun onMediaPrepared() {

            }

            override fun onMediaFinish() {
                if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 7401,
                        arrayOf(), Void::class.java).isSupported) {
                    return
                }
                if(lines == null || lines!!.isEmpty()) {
                    startCapsuleAnim()
                } else {
                    addAndPlay(lines!![0])
                }
            }
        })
    }
    /**
     * Fades the capsule in while it rises 10dp over 600ms; the mood_anim container becomes fully
     * opaque at once, so only the capsule's own fade is seen.
     */
    fun startCapsuleAnim() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7419,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        val transAnim = ObjectAnimator.ofFloat((findView(R.id.mood_anim) as TopicMoodAnimView).moodCapsule,
            View.TRANSLATION_Y, 0f, -ScreenUtils.dpToPx(context, 10f).toFloat())
        val alphaAnim = ObjectAnimator.ofFloat((findView(R.id.mood_anim) as TopicMoodAnimView).moodCapsule, View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transAnim, alphaAnim)
        animatorSet.duration = 600L
        animatorSet.start()
        (findView(R.id.mood_anim) as TopicMoodAnimView).alpha = 1f
        anims.add(animatorSet)

        animatorSet.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator?) {

            }

            // Once the capsule is in place, the mood view runs its own animation and the add
            // button starts to appear.
            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this,
                        changeQuickRedirect, false, 7378,
                        arrayOf(Animator::class.java), Void::class.java).isSupported) {
                    return
                }
                (findView(R.id.mood_anim) as TopicMoodAnimView).startAnim()
                startBottomAnim()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
    }

    fun startBottomAnim() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7420,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        // The add button slides up from 20dp below while fading in over 600ms.
        val transAnim = ObjectAnimator.ofFloat(findView(R.id.add_container), View.TRANSLATION_Y, ScreenUtils.dpToPx(context, 20f).toFloat(), 0f)
        val alphaAnim = ObjectAnimator.ofFloat(findView(R.id.add_container), View.ALPHA, 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(transAnim, alphaAnim)
        animatorSet.duration = 600L
        animatorSet.start()
        anims.add(animatorSet)
    }

    /**
     * Pads the root by the status bar height so content starts below it.
     */
    fun applyTopPadding() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7421,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        (findView(R.id.root) as FrameLayout).setPadding(0, StatusBarUtil2.getStatusBarHeight(context), 0, 0)
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7422,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Detaching also releases animations, audio and the fetch.
        super.onDetachedFromWindow()
        release()
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7423,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Cancelling the sets in anims stops animations that are still running.
        for(set in anims) {
            set.cancel()
        }
        anims.clear()
        lines?.clear()
        lines = null
        MediaManager.stop()
        subscription?.unsubscribe()
    }

    /**
     * Created on first use; a null lookup result is stored, but it is looked up again on the next
     * call because null counts as missing.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up child views by id and caches them
    fun findView(viewId: Int): View? {
        val result = PatchProxy.proxy(arrayOf(viewId),
                this, changeQuickRedirect, false, 7424,
                arrayOf(Int::class.javaObjectType), View::class.java)
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Clearing forces the next findView for each id to search the children again.
     */
    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7425,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
