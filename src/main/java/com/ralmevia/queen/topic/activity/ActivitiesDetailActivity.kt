/*
 * Shows the detail screen for one activity whose id arrives as an intent extra. onCreate reads
 * that id and an entry source, then styles the title bar, background and status bar by source. It
 * registers itself with the presenter and asks the presenter for the activity info. When the info
 * arrives through refreshView, it fills the title and description, may show an intro dialog and
 * sends a visit tracking event. The title bar's right button builds a TopicCreateParam from the
 * same info and opens topic creation, while a TopicRecFragment for the id is added once and found
 * again by tag after recreation.
 */
package com.ralmevia.queen.topic.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.topic.ActivityContract
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.dialog.ActivityIntroDialog
import com.ralmevia.queen.topic.entity.ActivityEntity
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.ralmevia.queen.topic.fragment.TopicRecFragment
import com.ralmevia.queen.topic.presenter.ActivityPresenterImpl
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjAggregateVisit
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.activity_activities_detail.*

class ActivitiesDetailActivity : BaseActivity(), ActivityContract.ActivityView {

    // The presenter keeps the loaded activity info that both refreshView and the right button
    // read, and it is released in onDestroy.
    private val mPresenter = ActivityPresenterImpl()
    private var mActivityId = 0L
    private var mTopicRecFragment: TopicRecFragment? = null
    // Entry source: 2 selects the mood drawable and colour, and any other value selects the
    // default style; it is also sent as the tracking from value.
    private var mFom = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // If PatchProxy reports the call as supported through changeQuickRedirect, the method
        // returns before running its own body, and the same guard opens every method here.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 7265, arrayOf<Class<*>>(
                Bundle::class.java
            ), Void.TYPE).isSupported
        ) return
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities_detail)
        // Missing extras fall back to id 0 and source 1.
        mActivityId = intent.getLongExtra(ACTIVITY_ID, 0)
        mFom = intent.getIntExtra(ACTIVITY_FROM, 1)
        if (mFom == 2) {
            title_bar.page_right?.background = resources.getDrawable(R.drawable.mood_1_stroke_13)
            container.setBackgroundColor(Color.parseColor("#F1D3FF"))
            StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#F1D3FF"))
        } else {
            title_bar.page_right?.background = resources.getDrawable(R.drawable.white_1_stroke_13)
            container.setBackgroundColor(Color.parseColor("#39EFE3"))
            StatusBarUtil2.setStatusBarColor(this, Color.parseColor("#39EFE3"))
        }
        StatusBarUtil2.setStatusBarDarkMode(false, this)
        title_bar.page_right?.setTextColor(Color.WHITE)
        // The view is registered before requestActivityInfo so that the result has a view to
        // reach.
        mPresenter.setActivityView(this)

        title_bar.page_right?.setOnClickListener(object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 7252, arrayOf<Class<*>>(
                        View::class.java
                    ), Void.TYPE).isSupported
                ) return
                // Until the info request returns, getActivityInfo is null, so an early tap sends
                // content_type and showType 0 and a null tag.
                val contentType = if (mPresenter.getActivityInfo() != null) mPresenter.getActivityInfo()!!.activity_type else 0
                val param = TopicCreateParam()
                param.tag = mPresenter.getActivityInfo()?.label_name
                param.activity_id = mActivityId
                param.content_type = contentType
                param.isRegister = false
                param.from = 6
                param.showType = contentType
                param.lrc_id = 0L
                TopicNavigator.startTopicCreate(this@ActivitiesDetailActivity, param)
            }
        })
        mPresenter.requestActivityInfo(mActivityId)
        // On a fresh start the fragment is created and added; on recreation the fragment manager
        // has already restored it.
        if (null == savedInstanceState) {
            mTopicRecFragment = TopicRecFragment.newInstance(mActivityId, 1)
            // Applying the background through post defers it to a later main-thread pass instead
            // of running it inside onCreate.
            fragment_container.post(object : Runnable {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun run() {
                    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7235, arrayOf<Class<*>>(),
                            Void.TYPE
                        ).isSupported
                    ) return
                    mTopicRecFragment!!.applyContainerBackground(mFom)
                }
            })
            supportFragmentManager.beginTransaction()
                .add(com.wellara.assassin.R.id.fragment_container, mTopicRecFragment!!, ACTIVITY_TAG)
                .commitAllowingStateLoss()
        } else {
            // Looking the restored fragment up by its tag keeps a reference to it without adding a
            // second copy.
            mTopicRecFragment = supportFragmentManager.findFragmentByTag(ACTIVITY_TAG) as TopicRecFragment?
        }
    }

    override fun refreshView(activityInfo: ActivityEntity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activityInfo), this, changeQuickRedirect, false, 7266, arrayOf<Class<*>>(
                ActivityEntity::class.java
            ), Void.TYPE).isSupported
        ) return
        title_bar.setTitle("#${activityInfo.label_name}#")
        desc.text = activityInfo.desc

        // The intro dialog is shown on each refreshView call whose info has is_show set.
        if (activityInfo.is_show) {
            ActivityIntroDialog.newInstance(activityInfo.image_url, mActivityId)
                .show(this.supportFragmentManager, "ActivityIntroDialog")
        }

        // Every tracking field is sent as a string, so the id, type and source are converted with
        // toString.
        val trackUtils = TrackBjAggregateVisit()
        trackUtils.active_id = mActivityId.toString()
        trackUtils.type = activityInfo.activity_type.toString()
        trackUtils.from = mFom.toString()
        TrackUtils.track(trackUtils)
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 7267, arrayOf<Class<*>>(), Void.TYPE).isSupported) return
        super.onDestroy()
        // The presenter is released after super.onDestroy and is not used again by this activity.
        mPresenter.release()
    }

    companion object {
        const val ACTIVITY_ID = "activity_id"
        const val ACTIVITY_FROM = "activity_from"
        const val ACTIVITY_TAG = "activity_tag"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
