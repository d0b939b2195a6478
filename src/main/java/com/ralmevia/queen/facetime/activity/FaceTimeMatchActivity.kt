package com.ralmevia.queen.facetime.activity

import android.os.Bundle
import android.view.WindowManager
import com.ralmevia.facetime.FaceTimeVideoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.facetime.FaceTimeConfigImpl
import com.ralmevia.queen.facetime.FaceTimeLinkManager
import com.ralmevia.queen.facetime.FaceTimeMatchContract
import com.ralmevia.queen.facetime.fragment.FaceMatchingFragment
import com.ralmevia.queen.facetime.fragment.FaceTimeLinkFragment
import com.ralmevia.queen.facetime.persenter.FaceMatchPresenter
import com.ralmevia.queen.facetime.view.FaceTimeLinkView
import com.ralmevia.queen.voice_connection.DialogManager

/**
 * 视频匹配页：先是匹配中（FaceMatchingFragment），接通后是视频通话（FaceTimeLinkFragment）。
 */
class FaceTimeMatchActivity : BaseActivity(), FaceTimeMatchContract.FaceTimeLinkInfoView, FaceTimeMatchContract.FaceTimeCallBack {

    private val presenter = FaceMatchPresenter()
    private var linkManager: FaceTimeLinkManager? = null
    private var linkView: FaceTimeLinkView? = null
    private var matchingFragment: FaceMatchingFragment? = null
    private var linkFragment: FaceTimeLinkFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_time_match_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // DialogManager keeps one fragment manager at a time, so each screen that sets it replaces
        // the previous one.
        DialogManager.getInstance().setFragmentManager(supportFragmentManager)
        FaceTimeVideoManager.config = FaceTimeConfigImpl()
        presenter.registerObserver(this)
        presenter.setFaceTimeLinkInfoView(this)
        // The call's pictures live in the link view, which the call fragment shows.
        linkView = FaceTimeLinkView(this)
        linkManager = FaceTimeLinkManager(linkView!!, this)
        startMatch()
    }

    override fun startMatch() {
        // Only one fragment reference is non-null at a time, so a back press reaches the fragment
        // on screen.
        linkFragment = null
        matchingFragment = FaceMatchingFragment().apply { setPresenter(presenter) }
        // commitAllowingStateLoss lets the switch happen even after state is saved. The change may
        // then be lost if the activity is restored.
        supportFragmentManager.beginTransaction()
                .replace(R.id.face_time_container, matchingFragment!!)
                .commitAllowingStateLoss()
    }

    override fun enterLinking() {
        matchingFragment = null
        linkFragment = FaceTimeLinkFragment().apply {
            setPresenter(presenter)
            setService(linkManager)
            setFaceTimeCallBack(this@FaceTimeMatchActivity)
            // The same link view is reattached to each new call fragment.
            linkView?.let { addRootView(it) }
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.face_time_container, linkFragment!!)
                .commitAllowingStateLoss()
    }

    override fun endChat() {
        linkManager?.stopHeart()
    }

    /**
     * Back never finishes the activity here; the active fragment handles it.
     */
    override fun onBackPressed() {
        matchingFragment?.backClick()
        linkFragment?.backClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The presenter is released after super.onDestroy has run.
        presenter.release()
    }
}
