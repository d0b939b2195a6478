/*
 * Shows a full-screen screen for a liked topic, built from a TopicRecEntity and a playback
 * position taken from the launching intent. It fills in the user's portrait, nickname and
 * description, plays an SVGA animation and, when the topic has a voice URL, resumes that voice
 * through MediaManager. The chat path, the close path and the back path each post a
 * TopicCountEvent on the default EventBus before the screen finishes. Audio is released in
 * onPause, so playback stops whenever the screen stops being in front.
 */
package com.ralmevia.queen.topic.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.topic.event.TopicCountEvent
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.ralmevia.track.codegen.TrackBjLikewindowChatClick
import com.ralmevia.track.codegen.TrackBjLikewindowCloseClick
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.base.utils.GlobalContext
import com.quavatro.ingkee.logger.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.topic_like_success_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * Topic - Like Success Activity
 */
class TopicLikeSuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Playback offset read from the intent extra, defaulting to 0, and handed to
     * MediaManager.playFrom so the voice resumes at that point.
     */
    private var mSongPosition: Long = 0
    internal var mTopicRecEntity: TopicRecEntity? = null
    /**
     * Used only by the automatic playFrom call in initView; the play button's own restart passes
     * no callback.
     */
    var call: MediaManager.MediaPlayCallback = TopicLikeSuccessActivityCallClosure(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // When PatchProxy reports the call as supported, this body is skipped; the same guard,
        // each with its own id, opens every method in this class.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 7255, arrayOf(Bundle::class.java), Void::class.java).isSupported) {
            return
        }

        super.onCreate(savedInstanceState)
        // Both extras must be read before initView runs, because initView reads mTopicRecEntity
        // and mSongPosition.
        mTopicRecEntity = intent.getParcelableExtra("TOPIC_REC_ENTITY")
        mSongPosition = intent.getLongExtra("TOPIC_SONG_POSITION", 0)
        setContentView(R.layout.topic_like_success_layout)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val decorView = window.decorView
        // Together with the translucent status flag, these flags let the content draw behind the
        // status bar while keeping a stable layout.
        val options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = options

        now_btn!!.setOnClickListener(this)
        later_btn!!.setOnClickListener(this)
        close_btn.setOnClickListener(this)

        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7256, arrayOf(), Void::class.java).isSupported) {
            return
        }

        ImageLoadUtils.loadSmallPic(mTopicRecEntity?.user_info?.portrait, portrait, 0)
        nick_tv!!.text = mTopicRecEntity?.user_info?.nick
        val stringBuilder: StringBuilder = StringBuilder()
        // Builds text such as "Hiking 24 Leo" from active_desc, age and zodiac; an empty
        // active_desc drops both the text and its trailing space, giving "24 Leo".
        stringBuilder.append(if (TextUtils.isEmpty(mTopicRecEntity?.topic_info?.active_desc)) "" else "${mTopicRecEntity?.topic_info?.active_desc} ")
        stringBuilder.append("${mTopicRecEntity?.user_info?.age} ")
        stringBuilder.append("${mTopicRecEntity?.user_info?.zodiac}")
        des_tv!!.text = stringBuilder.toString()

        // 调整 svga 大小, 保持正方形
        val params = svga_img.layoutParams as FrameLayout.LayoutParams
        params.width = ScreenUtils.getScreenWidth(GlobalContext.getAppContext())
        params.height = ScreenUtils.getScreenWidth(GlobalContext.getAppContext())
        val halfWidth = ScreenUtils.getScreenWidth(GlobalContext.getAppContext()) / 2
        // Places the square's centre 261dp from the top: on a 1080px-wide screen where 261dp is
        // 783px, the top margin is 783 - 540 = 243px.
        params.topMargin = ScreenUtils.dpToPx(GlobalContext.getAppContext(), 261f) - halfWidth
        svga_img.layoutParams = params

        // Content type 2 gets its own button text colour and a top-to-bottom blue gradient
        // background; other types keep the layout's look.
        if (mTopicRecEntity != null && mTopicRecEntity!!.topic_info != null && mTopicRecEntity!!.topic_info.content_type == 2) {
            now_btn.setTextColor(resources.getColor(R.color.t_like_success_sing))
            val drawable = GradientDrawable()
            val colors = intArrayOf(Color.parseColor("#80C4FF"), Color.parseColor("#5A7AFF"))
            drawable.setColors(colors)
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            container.background = drawable
        }

        // Starts on the pause icon because, when a voice URL exists, playback begins automatically
        // below.
        play_btn.setImageResource(R.drawable.like_pause_btn)

        if (!TextUtils.isEmpty(mTopicRecEntity?.topic_info?.content_v2?.voice_url)) {
            play_btn.visibility = View.VISIBLE
            play_btn.setOnClickListener(object : View.OnClickListener {

                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onClick(v: View?) {
                    if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7223, arrayOf(View::class.java), Void::class.java).isSupported) {
                        return;
                    }

                    // Acts as a toggle: stopping shows the play icon, otherwise the same URL is
                    // played again through play, with no callback and without mSongPosition.
                    if (MediaManager.isPlaying()) {
                        MediaManager.stop()
                        play_btn.setImageResource(R.drawable.like_play_btn)
                    } else {
                        play_btn.setImageResource(R.drawable.like_pause_btn)
                        MediaManager.play(VoiceUrlUtils.getFullUrl(mTopicRecEntity!!.topic_info.content_v2.voice_url),
                                null,
                                true)
                    }
                }
            })
            // Auto-starts the voice at mSongPosition with call, whose callbacks change the play
            // button's icon when playback fails or finishes.
            MediaManager.playFrom(VoiceUrlUtils.getFullUrl(mTopicRecEntity!!.topic_info.content_v2.voice_url),
                    call, mSongPosition, false)
        } else {
            play_btn.visibility = View.INVISIBLE
        }

        SVGAParser(GlobalContext.getAppContext()).parse("like_success.svga", object : SVGAParser.ParseCallback {

            private var changeQuickRedirect: ChangeQuickRedirect? = null

            // A parse error leaves svga_img without a drawable, so no animation is shown.
            override fun onError() {

            }

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                if (PatchProxy.proxy(arrayOf(svgaVideoEntity), this, changeQuickRedirect, false, 7250, arrayOf(SVGAVideoEntity::class.java), Void::class.java).isSupported) {
                    return
                }
                val drawable = SVGADrawable(svgaVideoEntity) //构造一个SVGADrawable对象
                svga_img.setImageDrawable(drawable) //设置图片
                svga_img.startAnimation() //播放

            }
        })
    }

    /**
     * Each branch acts only when ClickUtils.isCommonClick accepts the click, and each ends by
     * finishing the activity.
     */
    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 7258, arrayOf(View::class.java), Void::class.java).isSupported) {
            return
        }
        when (v.id) {
            com.wellara.assassin.R.id.now_btn -> {
                if (ClickUtils.isCommonClick(v)) {
                    if (mTopicRecEntity != null) {

                        // Marks the topic liked and opens its chat page with a zero-valued
                        // ChatPageParam, then tracks the click and posts the count event before
                        // closing.
                        mTopicRecEntity!!.topic_info?.likeTopic()
                        ChatUiManager.startTopicPage(this, mTopicRecEntity!!.topic_info, mTopicRecEntity!!.user_info, ChatUiManager.ChatPageParam(0, 0))

                        var trackBjLikewindowChatClick = TrackBjLikewindowChatClick().apply {
                            obj_uid = mTopicRecEntity?.user_info?.uid.toString()
                            obj_id = mTopicRecEntity?.topic_info?.topic_id.toString()
                            token = mTopicRecEntity?.token
                            active_id = mTopicRecEntity?.topic_info?.activity_id.toString()
                            // On this path from is always "0".
                            from = 0.toString()
                            type = mTopicRecEntity?.topic_info?.content_type.toString()
                        }

                        TrackUtils.track(trackBjLikewindowChatClick)

                        EventBus.getDefault().post(TopicCountEvent(mTopicRecEntity!!.user_info.uid, mTopicRecEntity!!.topic_info.topic_id))

                        finish()
                    }
                }
            }

            com.wellara.assassin.R.id.close_btn -> {
                if (ClickUtils.isCommonClick(v)) {
                    var trackBjLikewindowCloseClick = TrackBjLikewindowCloseClick().apply {
                        obj_uid = mTopicRecEntity?.user_info?.uid.toString()
                        obj_id = mTopicRecEntity?.topic_info?.topic_id.toString()
                        type = mTopicRecEntity?.topic_info?.content_type.toString()
                        token = mTopicRecEntity?.token
                        active_id = mTopicRecEntity?.topic_info?.activity_id.toString()
                    }
                    TrackUtils.track(trackBjLikewindowCloseClick)
                    // Both the close and back paths post the same count event as the chat path, so
                    // listeners are notified however the screen is left; both paths skip the event
                    // when the entity, its user or its topic is missing.
                    postTopicCount()

                    finish()
                }
            }
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7259, arrayOf(), Void::class.java).isSupported) {
            return
        }
        super.onPause()
        // Releasing here stops the voice every time the screen pauses, including when the chat
        // page opens on top of it.
        MediaManager.release()
        Logger.log("MediaManager", "release10")
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7260, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // Posts the count before the default back handling finishes the activity.
        postTopicCount()

        super.onBackPressed()
    }

    private fun postTopicCount() {
        // Both values go through safe calls, so a missing entity, user or topic gives null and no
        // event is posted.
        val uid = mTopicRecEntity?.user_info?.uid
        val topicId = mTopicRecEntity?.topic_info?.topic_id
        if (uid != null && topicId != null) {
            EventBus.getDefault().post(TopicCountEvent(uid, topicId))
        }
    }

    companion object {

        /**
         * Static redirect slot passed to the PatchProxy guard in every method of this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
