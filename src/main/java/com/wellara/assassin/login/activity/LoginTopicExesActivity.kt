/*
 * Shows example topics fetched from the network, with an entrance animation, and lets the user
 * either start creating a topic or skip. onCreate starts the example-list request and hides the
 * list, the next button and the title. initView sets up a circular reveal of the root once it has
 * been laid out, on API 21 and later. startAnim then slides the title up from half the screen
 * height; when that slide ends, the list and the next button appear. The request, the two
 * animators and the schedule field are cancelled in onDestroy. MediaManager audio is stopped and
 * released on pause and released again on destroy.
 */
package com.wellara.assassin.login.activity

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
import com.ralmevia.track.codegen.TrackBjTopicexampleEscapeClick
import com.ralmevia.track.codegen.TrackBjTopicexampleVisit
import com.wellara.assassin.R
import com.wellara.assassin.audio.MediaManager
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.login.widget.TopicExListView
import com.ralmevia.queen.topic.TopicNavigator
import com.wellara.assassin.topic.TopicNetMannager
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.ralmevia.queen.topic.entity.TopicUserExampleResult
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.base.utils.android.FastClickChecker
import com.quavatro.ingkee.logger.Logger
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 登陆话题例子
 */

class LoginTopicExesActivity : BaseActivity() {

    /**
     * Holds the example-list request so onDestroy can unsubscribe it.
     */
    private var mcompositeSubscription:CompositeSubscription = CompositeSubscription()
    /**
     * Assigned only by revealActivity on API 21 and later, so on older versions it stays null and
     * onDestroy skips it.
     */
    private var circularReveal:Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_topic_exes_layout)
        // With a translucent status bar and the layout-fullscreen flags, content is laid out
        // behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The list reaches TopicExListView only when the response succeeded and both resultEntity
        // and its list are non-null; any other response shows errorMessage as a toast.
        var sucessAction = object : Action1<RspQueenDefault<TopicUserExampleResult>> {
            override fun call(result: RspQueenDefault<TopicUserExampleResult>) {
                if (result.isSuccess
                        && result.resultEntity!=null
                        && result.resultEntity.list!=null) {
                    findViewById<TopicExListView>(R.id.topic_ex_list).attachTopicDates(result.resultEntity.list)

                } else {
                    ToastUtils.showToast(result.errorMessage)
                }
            }
        }
        // doOnNext runs the action first, and then the same item goes on to DefaultSubscriber.
        var subscribe = TopicNetMannager.getUserExampleList().doOnNext(sucessAction)
                .subscribe(DefaultSubscriber("getTopicUserExample"))
        mcompositeSubscription.add(subscribe)
        findViewById<FrameLayout>(R.id.next).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(FastClickChecker.isValidClick(v))
                {
                    // Fixed parameters for a topic created from this screen: isRegister true,
                    // content_type 2, from 1, showType 4, an empty tag and zero ids.
                    var createParam = TopicCreateParam()
                    createParam.tag = ""
                    createParam.activity_id = 0
                    createParam.content_type = 2
                    createParam.isRegister = true
                    createParam.from = 1
                    createParam.showType = 4
                    createParam.lrc_id = 0;
                        TopicNavigator.startTopicCreate(this@LoginTopicExesActivity, createParam);
                }
            }
        })
        TrackUtils.track(TrackBjTopicexampleVisit())
        initView()
        // Hidden until the title slide ends; onAnimationEnd in startAnim shows the list and the
        // next button.
        findViewById<TopicExListView>(R.id.topic_ex_list).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.next).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ex_title).visibility = View.INVISIBLE
        startAnim()
        findViewById<TextView>(R.id.skip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The ignore call's result is not observed, and its subscription is not kept for
                // cancelling; navigation and tracking follow at once.
                TopicNetMannager.ignoreTopicGuide().subscribe()
                LoginNavigator.checkFirstPermission(this@LoginTopicExesActivity)
                TrackUtils.track(TrackBjTopicexampleEscapeClick())
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.release()
        Logger.log("MediaManager", "release6")
        if (schedule != null) {
            schedule!!.unsubscribe()
        }
        mcompositeSubscription.clear()
        // Cancelling stops any running animation before the activity is gone.
        if (animator!=null){
            animator!!.cancel()
        }
        if(circularReveal!=null){
            circularReveal!!.cancel()
        }
    }
    override fun onPause() {
        super.onPause()
        // Stopping and releasing on every pause keeps audio from playing while the screen is not
        // in front.
        MediaManager.stop();
        MediaManager.release();
        Logger.log("MediaManager", "release7")
    }
    /**
     * The radius grows from 0 to 1.1 times the larger side. For a 1080×1920 view that is 2112 px,
     * well beyond the roughly 1101 px from the centre to a corner, so the whole view is covered.
     */
    private fun revealActivity(view:View, x:Int, y:Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
             circularReveal = ViewAnimationUtils.createCircularReveal(
                    view, x, y, 0f, (Math.max(view.width, view.height) * 1.1).toFloat())

             circularReveal?.duration = 600
             circularReveal?.interpolator = AccelerateInterpolator()
            // make the view visible and start the animation
            view.visibility = View.VISIBLE
            circularReveal?.start()
        }
    }
    private fun initView() {
        // Below API 21 the root stays visible and no reveal runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<RelativeLayout>(R.id.ex_root).visibility = View.INVISIBLE
            val viewTreeObserver = findViewById<RelativeLayout>(R.id.ex_root).viewTreeObserver
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        // The reveal centre is the middle of the screen, taken from the screen
                        // size rather than the view. The listener removes itself after the first
                        // layout, so the reveal runs only once.
                        revealActivity(findViewById<RelativeLayout>(R.id.ex_root), GlobalContext.getScreenSize().width/2, GlobalContext.getScreenSize().height/2)
                        findViewById<RelativeLayout>(R.id.ex_root).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }

                })
            }
        }
    }

    private var schedule: Subscription? = null
    private var animator:ObjectAnimator? = null
    private fun startAnim(){
        // Moves the title from half the display height to its laid-out position; on a 1920 px
        // display it starts 960 px lower and arrives over 300 ms.
        animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.ex_title),
                View.TRANSLATION_Y,
                GlobalContext.getDisplayMetrics().heightPixels/2.0f,
                0.0f)
        animator?.duration = 300
        animator?.start()
        findViewById<LinearLayout>(R.id.ex_title).visibility  = View.VISIBLE
        // The listener is attached right after start(); the animation runs over later frames, so
        // the end callback still arrives.
        animator?.addListener(object : Animator.AnimatorListener
        {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<FrameLayout>(R.id.next).visibility = View.VISIBLE
                findViewById<TopicExListView>(R.id.topic_ex_list).visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }
}
