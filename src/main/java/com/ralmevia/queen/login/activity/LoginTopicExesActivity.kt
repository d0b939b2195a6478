/*
 * Shows topic examples during login and lets the user either start creating a topic or skip ahead
 * to the permission step. onCreate draws the window under a translucent status bar, fetches the
 * user's examples into the list, wires the next and skip buttons, hides the list, next button and
 * title, then runs startAnim. On Lollipop and later, initView also hides the root and reveals it
 * as a circle from the screen center after the first layout. The fetch, the title animator and the
 * reveal animator are kept in fields so onDestroy can cancel them. Both onPause and onDestroy
 * release MediaManager.
 */
package com.ralmevia.queen.login.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.widget.TopicExListView
import com.ralmevia.queen.topic.TopicNetMannager
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.ralmevia.queen.topic.entity.TopicUserExampleResult
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjTopicexampleEscapeClick
import com.ralmevia.track.codegen.TrackBjTopicexampleVisit
import com.quavatro.ingkee.base.utils.android.ViewClickUtils
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class LoginTopicExesActivity : BaseActivity() {
    companion object {
        /**
         * Passed to every PatchProxy.proxy guard in this class and its anonymous listeners, since
         * those listeners declare no field of their own by this name.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * clear in onDestroy cancels what it holds but leaves the composite usable; unsubscribe would
     * not.
     */
    private var mcompositeSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Set only by revealActivity on Lollipop and later, so it may still be null when onDestroy
     * runs.
     */
    private var circularReveal: Animator? = null
    private var schedule: Subscription? = null
    /**
     * Title slide-in from startAnim, kept so onDestroy can cancel it.
     */
    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy.proxy reports the call as supported, the method returns before any of
        // its own body runs, super.onCreate included. The same guard, each with its own number,
        // opens every method and listener below.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 8918, arrayOf<Class<*>>(Bundle::class.java), Void::class.java).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_topic_exes_layout)
        // Lay the content out behind a translucent status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE keeps
        // the reported insets steady while system bars show or hide.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The response is handled in doOnNext, and DefaultSubscriber, labelled with the request
        // name, ends the chain.
        var subscription = TopicNetMannager.getUserExamples().doOnNext(object : Action1<RspQueenDefault<TopicUserExampleResult>> {
            override fun call(rsp: RspQueenDefault<TopicUserExampleResult>) {
                if (PatchProxy.proxy(arrayOf<Any?>(rsp), this, changeQuickRedirect, false, 8931, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
                    return
                }
                // The list is filled only when the response succeeds and both the result entity
                // and its list are non-null. Any other case, including a success with a null list,
                // falls through to a toast showing the response's error message.
                if (rsp.isSuccess) {
                    if (rsp.getResultEntity() != null && rsp.getResultEntity().list != null) {
                        findViewById<TopicExListView>(R.id.topic_ex_list).attachTopicDates(rsp.getResultEntity().list)
                        return
                    }
                }
                ToastUtils.showToast(rsp.errorMessage)
            }
        }).subscribe(DefaultSubscriber("getTopicUserExample"))
        // Kept so onDestroy can cancel the fetch if the screen closes before the response arrives.
        mcompositeSubscription.add(subscription)
        findViewById<FrameLayout>(R.id.next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 8929, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // Topic creation opens only for clicks that ViewClickUtils.canClick accepts.
                if (ViewClickUtils.canClick(view)) {
                    // Request flagged as part of registration, with an empty tag, zero activity
                    // and lyric ids, content_type 2, from 1 and showType 4.
                    var param = TopicCreateParam()
                    param.tag = ""
                    param.activity_id = 0
                    param.content_type = 2
                    param.isRegister = true
                    param.from = 1
                    param.showType = 4
                    param.lrc_id = 0L
                    // This activity is not finished here, so it stays beneath the creation screen.
                    TopicNavigator.startTopicCreate(this@LoginTopicExesActivity, param)
                }
            }
        })
        TrackUtils.track(TrackBjTopicexampleVisit())
        initView()

        // These stay hidden until startAnim runs: the title becomes visible as its slide starts,
        // and the list and next button appear only when the slide ends.
        findViewById<TopicExListView>(R.id.topic_ex_list).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.next).visibility = View.INVISIBLE
        findViewById<android.widget.LinearLayout>(R.id.ex_title).visibility = View.INVISIBLE
        startAnim()

        findViewById<TextView>(R.id.skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 8899, arrayOf<Class<*>>(View::class.java), Void::class.java).isSupported) {
                    return
                }
                // The ignore request's subscription is not added to mcompositeSubscription, so
                // onDestroy does not cancel it.
                TopicNetMannager.getGuideIgnore().subscribe()
                LoginNavigator.checkFirstPermission(this@LoginTopicExesActivity)
                TrackUtils.track(TrackBjTopicexampleEscapeClick())
            }
        })
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8919, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onDestroy()
        MediaManager.release()
        Logger.log("MediaManager", "release6")
        if (schedule != null) {
            schedule!!.unsubscribe()
        }
        // Cancels a pending example fetch so its doOnNext no longer fills this activity's list.
        mcompositeSubscription.clear()
        // Either animator may be null: circularReveal below Lollipop or before the first layout,
        // and animator if startAnim returned at its guard.
        animator?.cancel()
        circularReveal?.cancel()
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8920, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        // Playback is stopped and released on every pause, and nothing in this class starts it
        // again on resume.
        MediaManager.pause()
        MediaManager.release()
        Logger.log("MediaManager", "release7")
    }

    private fun revealActivity(view: View, x: Int, y: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(view, x, y), this, changeQuickRedirect, false, 8921, arrayOf<Class<*>>(View::class.java, Integer::class.java, Integer::class.java), Void::class.java).isSupported) {
            return
        }
        // Below Lollipop nothing happens here, and initView never hides the root there, so the
        // screen simply appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The end radius is 1.1 times the larger side. For example, a 1080x1920 view gives
            // 2112, well past the 1101 needed to reach a corner from the center origin used here.
            circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0f, (Math.max(view.width, view.height) * 1.1).toFloat())
            circularReveal?.setDuration(600)
            circularReveal?.setInterpolator(AccelerateInterpolator())
            // The view is made visible just before start, so the growing circle uncovers it
            // instead of it appearing at once.
            view.visibility = View.VISIBLE
            circularReveal?.start()
        }
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8922, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The root stays hidden until the reveal in onGlobalLayout starts, which avoids
            // showing one full frame first.
            findViewById<RelativeLayout>(R.id.ex_root).visibility = View.INVISIBLE
            val viewTreeObserver = findViewById<RelativeLayout>(R.id.ex_root).getViewTreeObserver()
            // A dead observer throws on addOnGlobalLayoutListener; in that case the root stays
            // invisible.
            if (viewTreeObserver.isAlive) {
                // Start the reveal from the screen center once the root is laid out
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8872, arrayOf<Class<*>>(), Void::class.java).isSupported) {
                            return
                        }
                        // The origin is half the screen size, e.g. 540,960 on a 1080x1920 screen,
                        // and the view's width and height are known by now.
                        this@LoginTopicExesActivity.revealActivity(findViewById<RelativeLayout>(R.id.ex_root), GlobalContext.getScreenSize().width / 2, GlobalContext.getScreenSize().height / 2)
                        // The listener is removed after the first callback, so later layout passes
                        // do not restart the reveal.
                        findViewById<RelativeLayout>(R.id.ex_root).getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
    }

    private fun startAnim() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8923, arrayOf<Class<*>>(), Void::class.java).isSupported) {
            return
        }
        // Slides the title from half the display height below its laid-out place back to it over
        // 300 ms, e.g. from 960 px to 0 on a 1920 px tall display.
        animator = ObjectAnimator.ofFloat(findViewById<android.widget.LinearLayout>(R.id.ex_title), View.TRANSLATION_Y, GlobalContext.getDisplayMetrics().heightPixels / 2f, 0f)
        animator?.setDuration(300)
        animator?.start()
        findViewById<android.widget.LinearLayout>(R.id.ex_title).visibility = View.VISIBLE
        // Attached right after start and still on the main thread, before any frame can end the
        // animation, so onAnimationEnd still runs and shows the list and next button.
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animator: Animator?) {
                if (PatchProxy.proxy(arrayOf<Any?>(animator), this, changeQuickRedirect, false, 8935, arrayOf<Class<*>>(Animator::class.java), Void::class.java).isSupported) {
                    return
                }
                findViewById<FrameLayout>(R.id.next).visibility = View.VISIBLE
                findViewById<TopicExListView>(R.id.topic_ex_list).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }
        })
    }
}
