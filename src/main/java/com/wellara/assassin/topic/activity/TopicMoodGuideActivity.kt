/*
 * Shows a guide screen with a translucent status bar and a starry background image loaded through
 * Fresco, and records a visit event when it opens. The guide view gets top padding in onCreate and
 * is released in onDestroy. The screen slides in from the bottom and slides back out the same way,
 * and it reports RESULT_OK whenever finish() runs.
 */
package com.wellara.assassin.topic.activity

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.fresco.FrescoImageLoader
import com.ralmevia.track.codegen.TrackBjCreateXqnewVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.topic.view.TopicMoodGuideView
import com.ralmevia.queen.tracker_report.TrackUtils

class TopicMoodGuideActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the layout draw beneath the status bar, which is why the guide view gets top
        // padding below.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        setContentView(R.layout.topic_mood_guide_activity)

        val ivSky: SimpleDraweeView = findViewById(R.id.bg)
        FrescoImageLoader.setResourceImage(ivSky, R.drawable.mood_guide_star_bg)
        TrackUtils.track(TrackBjCreateXqnewVisit())

        val guideView:TopicMoodGuideView = findViewById(R.id.guide_view)
        guideView.applyTopPadding()
    }

    override fun initWindowEnterAnim() {
        // The new screen rises from the bottom while the screen underneath keeps still, and the
        // exit animation reverses this.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.empyt_anim)
    }

    override fun initWindowExitAnim() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.anim_bottom_out)
    }

    // This screen draws its own translucent status bar instead of the common one
    override fun commonStatusBar(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // Looked up again because no reference to the view is kept from onCreate.
        val guideView:TopicMoodGuideView = findViewById(R.id.guide_view)
        guideView.release()
    }

    override fun finish() {
        // Set before super.finish() so the caller receives RESULT_OK on any path that closes the
        // screen through finish().
        setResult(Activity.RESULT_OK)
        super.finish()
    }
}
