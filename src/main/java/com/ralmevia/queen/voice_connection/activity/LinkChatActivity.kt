package com.ralmevia.queen.voice_connection.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.voice_connection.LinkChatContract
import com.ralmevia.queen.voice_connection.entity.LinkHeartEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.voice_connection.listener.LinkHeartListener
import com.ralmevia.queen.voice_connection.presenter.LinkChatPresenter
import com.ralmevia.queen.voice_connection.service.CallConstants
import com.ralmevia.queen.voice_connection.service.LinkChatService
import com.ralmevia.queen.withdraw.WithDrawLauncher
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 私信语音通话：呼叫对方或接听对方的呼叫，接通后通话。
 * Extras: CallConstants.linkInfoKey, userInfoKey and linkChatTypeKey (defaultStatus: an incoming
 * call, OUTGOING: waiting for the peer).
 */
class LinkChatActivity : SocialGameBaseActivity(), LinkChatContract.ILinkChatView, LinkHeartListener, View.OnClickListener {

    private val presenter = LinkChatPresenter()
    /**
     * A heartbeat's end signal counts only after startLink. Before that, an ended call is handled
     * by hangUp or the presenter's endLink.
     */
    private var linked = false
    private var timeSubscription: Subscription? = null

    private lateinit var statusText: TextView
    private lateinit var timeText: TextView
    private lateinit var answerButton: View

    override fun getSubActivityName(): String {
        return LinkChatActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.link_chat_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        statusText = findViewById(R.id.link_chat_status)
        timeText = findViewById(R.id.link_chat_time)
        answerButton = findViewById(R.id.link_chat_answer)
        answerButton.setOnClickListener(this)
        findViewById<View>(R.id.link_chat_hang_up).setOnClickListener(this)

        sgBindService(LinkChatService::class.java)
        presenter.setChatLinkView(this)
        // The presenter is attached to the lifecycle before init runs with the intent.
        lifecycle.addObserver(presenter)
        presenter.init(intent)

        presenter.getUserInfo()?.let {
            findViewById<TextView>(R.id.link_chat_name).text = it.nick
            ImageLoadUtils.loadSmallPic(it.portrait, findViewById<SimpleDraweeView>(R.id.link_chat_portrait), R.drawable.default_head)
        }
    }

    override fun onServiceGet() {
        super.onServiceGet()
        service?.addGameListener(this)
    }

    override fun onLinkType(linkType: Int) {
        // Only defaultStatus shows the answer button; OUTGOING and any other value are shown as
        // waiting.
        if (linkType == CallConstants.defaultStatus) {
            statusText.text = getString(R.string.link_chat_invited)
            answerButton.visibility = View.VISIBLE
        } else {
            statusText.text = getString(R.string.link_chat_waiting)
            answerButton.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        if (!ClickUtils.isCommonClick(v)) {
            return
        }
        when (v.id) {
            R.id.link_chat_answer -> presenter.chatCallAnswer()
            R.id.link_chat_hang_up -> hangUp()
        }
    }

    /**
     * Back press hangs up the call instead of only closing the screen.
     */
    override fun onBackPressed() {
        hangUp()
    }

    private fun hangUp() {
        // The hang-up goes to the presenter before endLink finishes the screen.
        presenter.chatCallUnLine()
        endLink()
    }

    override fun startLink(linkInfo: LinkInfo) {
        linked = true
        answerButton.visibility = View.GONE
        statusText.text = getString(R.string.link_chat_linking)
        service?.applyLinkInfo(linkInfo)
        service?.startSGHeart()
        val start = System.currentTimeMillis()
        timeSubscription?.unsubscribe()
        // Elapsed time is taken from the wall clock, not from a tick count, so dropped ticks do
        // not slow the display; 65 s shows "01:05".
        timeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe {
                    val seconds = (System.currentTimeMillis() - start) / 1000
                    timeText.text = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
                }
    }

    override fun endLink() {
        timeSubscription?.unsubscribe()
        service?.stopAudio()
        // endLink can run twice, for example from hangUp and then from the heartbeat. This guard
        // keeps finish from being called again.
        if (!isFinishing) {
            finish()
        }
    }

    override fun popBuyCoin(entity: PopBuyCoinEntity) {
        WithDrawLauncher.showGoldBuyDialog(this, 2, 5, null)
    }

    override fun onLinkHeartListener(heart: LinkHeartEntity) {
        // 0: the server has ended the call
        if (linked && heart.call_status == 0) {
            endLink()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        timeSubscription?.unsubscribe()
        service?.removeGameListener(this)
    }
}
