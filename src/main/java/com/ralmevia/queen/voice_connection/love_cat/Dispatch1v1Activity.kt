package com.ralmevia.queen.voice_connection.love_cat

import android.os.Bundle
import android.view.View
import com.ralmevia.queen.R
import com.ralmevia.queen.voice_connection.LinkMatchContract
import com.ralmevia.queen.voice_connection.activity.Link1V1Activity
import com.ralmevia.queen.voice_connection.entity.LinkMatchDesEntity
import com.ralmevia.queen.voice_connection.love_cat.entity.CatDispatchFailReason
import com.ralmevia.queen.voice_connection.service.LinkAudioPlayer
import com.quavatro.ingkee.network.http.DefaultSubscriber

/**
 * 即聊派单来电：响铃，接听后按派单（schedule_id）接通，拒绝则告知服务端并关闭。
 * Once connected the call runs as in Link1V1Activity.
 */
class Dispatch1v1Activity : Link1V1Activity(), LinkMatchContract.CatMatchingView {

    companion object {
        const val SCHEDULE_ID = "schedule_id"
    }

    var scheduleId: Long = 0
        private set

    /**
     * true once the user has answered the dispatch
     */
    private var answered = false

    override fun getSubActivityName(): String {
        return Dispatch1v1Activity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the id is already set for anything the base onCreate
        // calls. A missing extra gives 0.
        scheduleId = intent.getLongExtra(SCHEDULE_ID, 0)
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.link_reject_btn).setOnClickListener { reject() }
    }

    /**
     * 来电：等待接听
     */
    override fun startMatching() {
        state = STATE_MATCHING
        // Reset on every ring so the new call can be answered and back or reject still reports a
        // reject.
        answered = false
        // Registered as both views, so a failure can arrive twice. onMatchFail drops the second
        // one.
        mPresenter.setCatMatchingView(this)
        mPresenter.setMatchingView(this)
        showMatchingUi(getString(R.string.cat_dispatch_title), getString(R.string.cat_dispatch_answer))
        findViewById<View>(R.id.link_reject_btn).visibility = View.VISIBLE
        LinkAudioPlayer.playDispatchEffect()
    }

    override fun onMatchButton() {
        // While ringing, the button answers once. After a failure it closes the screen. In any
        // other state a tap does nothing.
        if (state == STATE_MATCHING && !answered) {
            answer()
        } else if (state == STATE_MATCH_FAILED) {
            finish()
        }
    }

    private fun answer() {
        // Set first, so a second tap does not answer again and back no longer rejects.
        answered = true
        findViewById<View>(R.id.link_reject_btn).visibility = View.GONE
        matchTitle.text = getString(R.string.cat_dispatch_connecting)
        matchButton.visibility = View.INVISIBLE
        LinkAudioPlayer.playCatMatchingEffect()
        mPresenter.catTryStartMatch(scheduleId)
        mPresenter.requestMatchDes()
    }

    private fun reject() {
        LinkAudioPlayer.stopAll()
        // The reject request is not awaited. The screen finishes at once, whatever the result.
        CatNetManager.matchDispatchReject(scheduleId).subscribe(DefaultSubscriber("matchDispatchReject"))
        finish()
    }

    override fun onBackPressed() {
        // Back while still ringing counts as a reject, so the server is told. After answering,
        // back works as in the base class.
        if (state == STATE_MATCHING && !answered) {
            reject()
        } else {
            super.onBackPressed()
        }
    }

    override fun showMatchFailUi() {
        super.showMatchFailUi()
        matchButton.visibility = View.VISIBLE
        matchButton.text = getString(R.string.cat_dispatch_close)
        findViewById<View>(R.id.link_reject_btn).visibility = View.GONE
    }

    override fun showMatchingDes(des: LinkMatchDesEntity?) {
        if (state == STATE_MATCHING) {
            showMatchDes(des)
        } else {
            super.showMatchingDes(des)
        }
    }

    override fun onMatchFail() {
        // Told both as the matching and as the dispatch view.
        if (state == STATE_MATCH_FAILED) {
            return
        }
        showMatchFailUi()
        mPresenter.requestCatFailReason()
    }

    override fun showCatFailReason(reason: CatDispatchFailReason?) {
        // A null reason keeps the texts set by showMatchFailUi.
        reason ?: return
        matchTitle.text = reason.title
        matchDes.text = reason.sub
    }
}
