/*
 * Hosts a web page titled as a voice analysis report, under a translucent status bar. The integer
 * FROM extra, which defaults to 0, decides which controls appear: values 1 and 2 hide the title
 * bar's right button, and any other value shows the enter button and the right button. When the
 * web side calls renderRightBtn, the JSON is parsed into a RightBtnEntity and stored, and its
 * title goes onto the next button. When FROM is 2, the next button is also shown, and a click on
 * it opens the stored action and finishes the activity.
 */
package com.wellara.assassin.login.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.ralmevia.track.codegen.TrackBjVoiceanalysisNextstepClick
import com.ralmevia.track.codegen.TrackBjVoiceanalysisVisit
import com.wellara.assassin.R
import com.ralmevia.queen.base.QueenBaseWebActivity
import com.ralmevia.queen.base.util.StatusBarUtil2
import com.wellara.assassin.base.entity.RightBtnEntity
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.login.LoginNavigator
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.android.FastClickChecker
import kotlinx.android.synthetic.main.login_analyse_layout.*
import rx.android.schedulers.AndroidSchedulers

class LoginAnalyseActivity : QueenBaseWebActivity() {

    companion object {
        const val FROM = "FROM"
    }

    var mRightBtnEntity: RightBtnEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        // The layout extends under the status bar, so the title bar is pushed down by hand below.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        val layoutParams = title_bar.layoutParams as FrameLayout.LayoutParams
        // The top margin equals the status bar height, which keeps the title bar clear of the
        // translucent bar.
        layoutParams.topMargin = StatusBarUtil2.getStatusBarHeight(this)
        title_bar.requestLayout()
        title_bar.setTitle("声音分析报告")
        title_bar.setBack(R.drawable.back_white_btn)

        val from = intent.getIntExtra(FROM, 0)

        when (from) {
            1 -> {
                title_bar.setRightBtnVisible(View.GONE)
            }
            2 -> {
                title_bar.setRightBtnVisible(View.GONE)
            }
            else -> {//展示右上角按钮
                enter.visibility = View.VISIBLE
                title_bar.initRightBtn()
                title_bar.setRightBtnVisible(View.VISIBLE)
            }
        }

        next.setOnClickListener {
            // The click is dropped whenever FastClickChecker.check returns false.
            if (!FastClickChecker.check(it))
                return@setOnClickListener
            // The next button does nothing unless FROM is 2. Before renderRightBtn has stored an
            // entity, the action passed here is null.
            if (from == 2) {
                UrlRouter.openUrl(this, mRightBtnEntity?.action)
                finish()
            }
        }
        enter.setOnClickListener {
            if (!FastClickChecker.check(it))
                return@setOnClickListener

            LoginNavigator.checkFirstPermission(this)
            TrackUtils.track(TrackBjVoiceanalysisNextstepClick())
        }

        next.isActivated = true
        enter.isActivated = true

        TrackUtils.track(TrackBjVoiceanalysisVisit())

        title_bar.setRightClickListener(View.OnClickListener {
            // The right-button click is forwarded only when a fragment exists, tagged "analyse".
            if (fragment != null)
                fragment.onRightBtnClick("analyse")
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.login_analyse_layout
    }

    override fun getFragmentContainer(): Int {
        return R.id.web_ana_container
    }

    override fun setTitle(title: String?) {
        super.setTitle(title)
        // A null or empty title leaves the title bar's current text unchanged.
        if (!TextUtils.isEmpty(title))
            title_bar.setTitle(title)
    }

    override fun renderRightBtn(json: String) {
        super.renderRightBtn(json)
        // If parsing yields null, the method returns early and the previously stored entity stays.
        val btn = JSON.parseObject(json, RightBtnEntity::class.java) ?: return
        mRightBtnEntity = btn
        // The text is applied through runOnUiThread, so the view is updated on the main thread.
        runOnUiThread { next.text = btn.title }

        if (intent.getIntExtra(FROM, 0) == 2) {
            // Showing the next button is scheduled on the main thread through an Rx worker.
            AndroidSchedulers.mainThread().createWorker().schedule {
                next.visibility = View.VISIBLE
                enter.isActivated = true
            }
        }
    }
}
