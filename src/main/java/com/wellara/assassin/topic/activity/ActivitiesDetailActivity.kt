/*
 * Shows the detail screen for one activity whose id and launch source come from the intent extras.
 * onCreate styles the title and status bars, registers itself with the presenter, asks it for the
 * activity info and attaches a TopicRecFragment. The presenter answers through refreshView, which
 * fills the title and description, may show an intro dialog and sends a visit event. The right
 * title button opens topic creation from whatever info has loaded so far.
 */
package com.wellara.assassin.topic.activity

import android.graphics.Color
import android.os.Bundle

import com.ralmevia.track.codegen.TrackBjAggregateVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.ralmevia.queen.topic.ActivityContract
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.presenter.ActivityPresenterImpl
import com.wellara.assassin.topic.dialog.ActivityIntroDialog
import com.ralmevia.queen.topic.entity.ActivityEntity
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.wellara.assassin.topic.fragment.TopicRecFragment
import com.ralmevia.queen.tracker_report.TrackUtils

import kotlinx.android.synthetic.main.activity_activities_detail.*

class ActivitiesDetailActivity : BaseActivity(), ActivityContract.ActivityView {

    // Stays 0 when the extra is missing; the same id goes to the presenter request, the fragment,
    // the create parameters and the tracking event.
    private var activityId: Long = 0

    private val presenter = ActivityPresenterImpl()
    private var topicRecFragment: TopicRecFragment? = null
    // Defaults to 1; only the value 2 picks a different right-button drawable, and both branches
    // set the same primary colour.
    private var from: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activities_detail)

        activityId = intent.getLongExtra(ACTIVITY_ID, 0)

        from = intent.getIntExtra(ACTIVITY_FROM, 1)

        if (from == 2) {
            title_bar.page_right?.background = resources.getDrawable(R.drawable.mood_1_stroke_13)
            container.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            StatusBarUtil2.setStatusBarColor(this, resources.getColor(R.color.colorPrimary))
        } else {
            title_bar.page_right?.background = resources.getDrawable(R.drawable.white_1_stroke_13)
            container.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            StatusBarUtil2.setStatusBarColor(this, resources.getColor(R.color.colorPrimary))
        }

        StatusBarUtil2.setStatusBarDarkFont(false, this)
        title_bar.page_right?.setTextColor(Color.WHITE)

        presenter.setActivityView(this)
        title_bar.page_right?.setOnClickListener {
            // Before refreshView has run the info is null, so showType falls back to 0 and the tag
            // stays null.
            val showType =
                if (presenter.getActivityInfo() != null) presenter.getActivityInfo()!!.activity_type else 0
            TopicNavigator.startTopicCreate(
                this,
                TopicCreateParam().apply {
                    tag = presenter.getActivityInfo()?.label_name
                    activity_id = activityId
                    content_type = showType
                    isRegister = false
                    from = 6
                    // Needs "this." because the local val showType would otherwise shadow the
                    // parameter's field.
                    this.showType = showType
                    lrc_id = 0
                }
            )
        }

        presenter.requestActivityInfo(
            activityId = activityId
        )

        // After recreation the fragment manager restores the fragment itself, so adding again
        // would duplicate it; the tag lookup just re-links the reference.
        if (savedInstanceState == null) {
            topicRecFragment = TopicRecFragment.newInstance(activityId, 1)
            // The posted call runs on a later main-thread pass, after onCreate returns, and only
            // on a fresh start.
            fragment_container.post{
                topicRecFragment!!.updateContainerBackground(from)
            }
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                topicRecFragment!!,
                ACTIVITY_TAG
            ).commitAllowingStateLoss()
        } else {
            topicRecFragment = supportFragmentManager.findFragmentByTag(
                ACTIVITY_TAG
            ) as TopicRecFragment?
        }
    }

    override fun refreshView(activityInfo: ActivityEntity) {
        // For a label "run" the title reads "#run#".
        title_bar.setTitle("#${activityInfo.label_name}#")

        desc.setText(activityInfo.desc)

        // Each call with is_show true shows a new dialog.
        if (activityInfo.is_show) {
            ActivityIntroDialog.newInstance(activityInfo.image_url, activityId)
                .show(supportFragmentManager, "ActivityIntroDialog")
        }

        val bjAggregateVisit = TrackBjAggregateVisit()
        bjAggregateVisit.active_id = activityId.toString()
        bjAggregateVisit.type = activityInfo.activity_type.toString()
        bjAggregateVisit.from = from.toString()
        TrackUtils.track(bjAggregateVisit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so the presenter drops this view when the screen is destroyed.
        presenter.release()
    }

    companion object {
        /**
         * Intent extra keys read in onCreate.
         */
        const val ACTIVITY_ID = "activity_id"

        const val ACTIVITY_TAG = "activity_tag"

        const val ACTIVITY_FROM = "activity_from"
    }
}
