/*
 * Shows the pre-connection screen of a video call, with the peer's avatar, VIP badge, name and a
 * status line. refreshData() binds a peer and a link type. That choice shows either the answer and
 * hang-up buttons or a control view that watches the remote side. It also wires clicks to the
 * presenter, and hang-up closes the hosting Activity.
 */
package com.ralmevia.queen.facetime.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R
import com.ralmevia.queen.facetime.FaceTimeChatManager
import com.ralmevia.queen.facetime.persenter.FaceTimeChatPresenter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.image.BlurUtils
import com.ralmevia.queen.voice_connection.service.CallConstants
import com.ralmevia.track.codegen.TrackBjChatvideoConnectClick
import rx.subscriptions.CompositeSubscription

/**
 * 视频连接前的"拨号"界面的UI
 */

class FaceTimeChatPreView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds subscriptions that are cleared when the view leaves the window.
     */
    private val mSub = CompositeSubscription()

    init {
        LayoutInflater.from(context).inflate(R.layout.face_time_pre_chat_layout, this)
    }

    /**
     * A null peer returns at once and leaves every view and listener as before. Otherwise each
     * call rebinds all views and replaces the click listeners.
     */
    fun refreshData(manager: FaceTimeChatManager,presenter: FaceTimeChatPresenter, peerInfo: UserInfoEntity?,linkType: Int) {
        if (null == peerInfo) {
            return
        }

        BlurUtils.loadBlurredImage(findViewById(R.id.avatar_bg), peerInfo.portrait, ImageRequest.CacheChoice.DEFAULT)

        //设置头像图片
        ImageLoadUtils.loadSmallPic(peerInfo.portrait, findViewById(R.id.pre_avatar),0)

        // The badge is hidden first, so a peer without an active VIP shows none even after an
        // earlier VIP peer was bound.
        findViewById<ImageView>(R.id.vip_img).visibility = View.GONE

        if (getUserVipInfo(peerInfo) == 2) {
            findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.vip_tip_super)
            findViewById<ImageView>(R.id.vip_img).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.linear_layout_portrait).setBackgroundResource(R.drawable.vip_portrait_super)
        } else if (getUserVipInfo(peerInfo) == 1) {
            findViewById<ImageView>(R.id.vip_img).setImageResource(R.drawable.vip_tip_normal)
            findViewById<ImageView>(R.id.vip_img).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.linear_layout_portrait).setBackgroundResource(R.drawable.vip_portrait_normal)
        }

        // The control view gets the manager and starts listening for every link type, even when it
        // stays hidden below.
        findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).setupChatManager(manager)
        findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).startListenRemote()
        findViewById<SimpleDraweeView>(R.id.avatar_bg).visibility = View.GONE

        // The default status shows the answer and hang-up buttons, and the call status shows the
        // control view. Any other value leaves both as they were.
        if (linkType == CallConstants.defaultStatus) {
            findViewById<LinearLayout>(R.id.calling_container).visibility = View.VISIBLE
            findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).visibility = View.GONE
            findViewById<TextView>(R.id.pre_name).text = peerInfo.nick
            findViewById<TextView>(R.id.pre_tip).text = "邀请你视频通话"
        } else if (linkType == CallConstants.callStatus) {
            findViewById<LinearLayout>(R.id.calling_container).visibility = View.GONE
            findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pre_name).text = peerInfo.nick
            findViewById<TextView>(R.id.pre_tip).text = "正在等待对方连接"
        }

        findViewById<ImageView>(R.id.answer_be_call).setOnClickListener {
            TrackUtils.track(TrackBjChatvideoConnectClick().apply {
                // A missing link or peer gives the string "null" here, because toString() is
                // called on a nullable value.
                call_id = presenter.getLinkInfo()?.call_id.toString()
                peer_id = presenter.getPeerInfo()?.uid.toString()
            })

            presenter.acceptCall()
        }

        findViewById<ImageView>(R.id.hang_up_be_call).setOnClickListener {
            presenter.hangUp()
            (context as Activity).finish()
        }

        findViewById<FaceTimeChatControlView>(R.id.link_chat_pre_control).setOnHandUpClickListener {
            presenter.hangUp()
            (context as Activity).finish()
        }
    }

    /**
     * Returns 2 for vip_type 2 with vip_status 1 and 1 for vip_type 1 with vip_status 1. Anything
     * else returns 0, so vip_type 2 with vip_status 0 gives 0.
     */
    private fun getUserVipInfo(userInfo: UserInfoEntity?): Int {
        if (null == userInfo) {
            return 0
        }
        if (null != userInfo.vip_info && userInfo.vip_info.vip_type == 2 && userInfo.vip_info.vip_status == 1) {
            return 2
        } else if (null !== userInfo.vip_info && userInfo.vip_info.vip_type == 1 && userInfo.vip_info.vip_status == 1) {
            return 1
        }
        return 0
    }

    /**
     * Drops any pending subscriptions so they do not outlive the view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mSub.clear()
    }

}
