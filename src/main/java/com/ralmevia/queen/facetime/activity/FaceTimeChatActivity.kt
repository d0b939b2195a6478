package com.ralmevia.queen.facetime.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.ralmevia.facetime.FaceTimeVideoManager
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.facetime.FaceTimeChatManager
import com.ralmevia.queen.facetime.FaceTimeConfigImpl
import com.ralmevia.queen.facetime.persenter.FaceTimeChatPresenter
import com.ralmevia.queen.facetime.view.FaceTimeChatControlView
import com.ralmevia.queen.facetime.view.FaceTimeChatPreView
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.withdraw.WithDrawLauncher

/**
 * 私信视频通话：呼叫对方或接听对方的呼叫，接通后视频通话。
 * Extras: FaceTimeConstants.LINK_INFO_KEY, USER_INFO_KEY and LINK_CHAT_TYPE_KEY.
 */
class FaceTimeChatActivity : BaseActivity(), FaceTimeChatPresenter.FaceTimeChatView {

    private val presenter = FaceTimeChatPresenter()
    private var chatManager: FaceTimeChatManager? = null
    private lateinit var preView: FaceTimeChatPreView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.face_time_chat_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Both video screens set this shared config in their own onCreate.
        FaceTimeVideoManager.config = FaceTimeConfigImpl()
        preView = findViewById(R.id.face_time_chat_pre)
        chatManager = FaceTimeChatManager(findViewById<FrameLayout>(R.id.face_time_chat_video), this)
        presenter.setChatView(this)
        // The presenter's onCreate and onDestroy add and remove its signalling listener and clear
        // its requests along with this activity.
        lifecycle.addObserver(presenter)
        // setChatView must come first, because init calls onLinkType straight away and may later
        // call endLink.
        presenter.init(intent)
        // chatManager was set just above. The peer info is null if the extra was missing.
        preView.refreshData(chatManager!!, presenter, presenter.getPeerInfo(), presenter.linkType)
    }

    override fun onLinkType(linkType: Int) {
    }

    override fun startLink(linkInfo: LinkInfo) {
        // The peer's stream is pulled and this user's stream is pushed.
        chatManager?.startPullStream(linkInfo.stream_addr)
        chatManager?.startPushStream(linkInfo.publish_addr)
        // In the call only the hang-up control stays over the pictures.
        preView.findViewById<View>(R.id.calling_container).visibility = View.GONE
        preView.findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).visibility = View.VISIBLE
    }

    override fun endLink() {
        chatManager?.endFaceTime()
        // endLink can arrive more than once: from a back press, a call-end signal or a call that
        // no longer exists. Only the first call finishes the activity.
        if (!isFinishing) {
            finish()
        }
    }

    override fun popBuyCoin(entity: PopBuyCoinEntity) {
        WithDrawLauncher.showGoldBuyDialog(this, 5, 6, null)
    }

    override fun onBackPressed() {
        // The hang-up is sent to the server, and the screen closes without waiting for its reply.
        presenter.hangUp()
        endLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
