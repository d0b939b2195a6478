/*
 * Shows a full-screen result page for a liked topic, built from a TopicRecEntity and a playback
 * offset passed in the launching Intent. onCreate reads both extras, lets the layout draw under
 * the status bar, wires the buttons to onClick and then calls initView. initView fills the profile
 * text, sizes and starts an SVGA animation, tints the page for content_type 2 and starts the
 * topic's voice clip. MediaManager playback state is shared by the play button, the call callback
 * and onPause, which releases the player.
 */
package com.wellara.assassin.topic.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.track.codegen.TrackBjLikewindowChatClick
import com.ralmevia.track.codegen.TrackBjLikewindowCloseClick
import com.wellara.assassin.R
import com.wellara.assassin.audio.MediaManager
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.chat.ChatUiManager
import com.wellara.assassin.topic.entity.TopicRecEntity
import com.quavatro.ingkee.logger.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class TopicLikeSuccessActivity : BaseActivity(), View.OnClickListener {
    private var mTopicRecEntity: TopicRecEntity? = null
    private var mSongPosition: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mTopicRecEntity = intent.getParcelableExtra("TOPIC_REC_ENTITY")
        // A missing extra gives 0L, which initView passes to MediaManager.play as the start
        // position.
        mSongPosition = intent.getLongExtra("TOPIC_SONG_POSITION", 0L)
        setContentView(R.layout.topic_like_success_layout)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val window: Window = this@TopicLikeSuccessActivity.window
        val decorView: View = window.decorView
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN, together with the translucent status flag above,
        // lets the content lay out behind the status bar.
        val option: Int = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = option
        (findViewById(R.id.now_btn) as Button).setOnClickListener(this)
        (findViewById(R.id.later_btn) as TextView).setOnClickListener(this)
        (findViewById(R.id.close_btn) as ImageView).setOnClickListener(this)
        // initView runs after setContentView, so every findViewById lookup inside it resolves
        // against this layout.
        initView()
    }

    private fun initView() {
        val portrait = mTopicRecEntity?.user_info?.portrait
        com.ralmevia.common.util.ImageLoader.load(portrait, findViewById<View>(R.id.portrait) as SimpleDraweeView?, 0)

        val nick = mTopicRecEntity?.user_info?.nick
        (findViewById(R.id.`nick_tv`) as TextView).text = nick

        val activeDesc = mTopicRecEntity?.topic_info?.active_desc
        // Example: activeDesc "Online", age 24, zodiac "Leo" gives "Online 24 Leo", and an empty
        // activeDesc gives "24 Leo". A null user_info makes the template print "null null".
        val ageDes = "${if (TextUtils.isEmpty(activeDesc)) "" else activeDesc + " "}${mTopicRecEntity?.user_info?.age} ${mTopicRecEntity?.user_info?.zodiac}"
        (findViewById(R.id.`des_tv`) as TextView).text = ageDes

        //size
        val svgaImageView = findViewById<View>(R.id.svga_img) as SVGAImageView?
        val svgaLayoutParams = svgaImageView?.layoutParams as FrameLayout.LayoutParams
        // Width and height are both the screen width, so the animation view is a square.
        svgaLayoutParams.width = com.ralmevia.queen.util.ScreenUtils.getScreenWidth(com.quavatro.ingkee.base.utils.GlobalContext.getAppContext())
        svgaLayoutParams.height = com.ralmevia.queen.util.ScreenUtils.getScreenWidth(com.quavatro.ingkee.base.utils.GlobalContext.getAppContext())
        // The top margin places the square's vertical centre 261dp from the top. For example, a
        // 1080px-wide screen at density 3 gives 783 - 540 = 243px. The margin goes negative when
        // half the screen width exceeds 261dp.
        svgaLayoutParams.topMargin = com.ralmevia.queen.util.ScreenUtils.dpToPx(com.quavatro.ingkee.base.utils.GlobalContext.getAppContext(), 261f) - (com.ralmevia.queen.util.ScreenUtils.getScreenWidth(com.quavatro.ingkee.base.utils.GlobalContext.getAppContext()) / 2)
        findViewById<SVGAImageView>(R.id.`svga_img`)?.layoutParams = svgaLayoutParams

        //sing bg
        if (mTopicRecEntity?.topic_info?.content_type == 2) {
            findViewById<Button>(R.id.now_btn)?.setTextColor(resources.getColor(R.color.t_like_success_sing))
            val drawable = GradientDrawable()
            drawable.setColors(intArrayOf(Color.parseColor("#80C4FF"), Color.parseColor("#5A7AFF")))
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            (findViewById<View>(R.id.container) as FrameLayout?)?.background = drawable
        }
        //play btn
        val playBtn = findViewById<ImageView>(R.id.play_btn)
        // The icon starts as pause because playback is started a few lines below.
        playBtn.setImageResource(R.drawable.like_pause_btn)
        val voiceUrl = mTopicRecEntity?.topic_info?.content_v2?.voice_url
        // Without a voice URL the button is INVISIBLE, which keeps its layout space, and no audio
        // is started.
        if (!TextUtils.isEmpty(voiceUrl)) {
            playBtn.visibility = View.VISIBLE
            playBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each tap toggles the state. It either stops playback and shows the play
                    // icon, or shows pause and replays from the full URL with no callback, so call
                    // is not attached to that replay.
                    if (MediaManager.isPlaying()) {
                        MediaManager.stop()
                        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_play_btn)
                    } else {
                        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_pause_btn)
                        MediaManager.play(com.ralmevia.queen.audio.VoiceUrlUtils.getFullUrl(mTopicRecEntity!!.topic_info.content_v2.voice_url), null, true)
                    }
                }
            })
            // The first playback starts at mSongPosition with call attached. call is a property
            // initialised at construction, so it already exists when onCreate runs.
            MediaManager.play(com.ralmevia.queen.audio.VoiceUrlUtils.getFullUrl(mTopicRecEntity!!.topic_info.content_v2.voice_url), call, mSongPosition, false)
        } else {
            playBtn.visibility = View.INVISIBLE
        }
        //svga
        val parser = SVGAParser(com.quavatro.ingkee.base.utils.GlobalContext.getAppContext())
        // The animation is parsed from "like_success.svga" and starts only on completion. onError
        // does nothing, so a failed parse leaves the view empty.
        parser.parse("like_success.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                findViewById<SVGAImageView>(R.id.`svga_img`)?.setImageDrawable(drawable)
                findViewById<SVGAImageView>(R.id.`svga_img`)?.startAnimation()
            }

            override fun onError() {

            }
        })

    }


    /**
     * This callback is attached to the first playback only. When that clip finishes, it replays
     * the clip once with a nested callback that only updates the icon, so nothing here starts a
     * third play.
     */
    var call: MediaManager.MediaPlayCallback = object : MediaManager.MediaPlayCallback {
        override fun onMediaPrepared() {

        }

        override fun onMediaPlayFailed() {
            findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_play_btn)
        }

        override fun onMediaFinish() {
            findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_pause_btn)
            MediaManager.play(com.ralmevia.queen.audio.VoiceUrlUtils.getFullUrl(mTopicRecEntity!!.topic_info.content_v2.voice_url), object : MediaManager.MediaPlayCallback {
                override fun onMediaPrepared() {

                }

                override fun onMediaPlayFailed() {
                    findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_play_btn)
                }

                override fun onMediaFinish() {
                    findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.like_pause_btn)
                }

            }, true)
        }

    }

    /**
     * later_btn is registered as a listener but has no branch here, so its taps do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
        //jump to chat
            R.id.now_btn -> {
                // Both handled buttons act only when ClickUtils.isCommonClick(v) returns true.
                if (ClickUtils.isCommonClick(v)) {
                    if (mTopicRecEntity != null) {
                        // likeTopic is called before the chat page is requested.
                        mTopicRecEntity?.topic_info?.likeTopic()
                        // The chat page opens for the topic owner's uid with ChatPageParam(0, 0).
                        // The result goes to a DefaultSubscriber tagged "startTopicPage".
                        ChatUiManager.openChatPageObservable(this, mTopicRecEntity!!.user_info.uid, ChatUiManager.ChatPageParam(0, 0))
                                .subscribe(com.quavatro.ingkee.network.http.DefaultSubscriber<Any?>("startTopicPage"))

                        val trackBjLikewindowChatClick = TrackBjLikewindowChatClick()
                        // toString on a nullable value stores the text "null" when the value is
                        // absent. from is always "0" for this event.
                        trackBjLikewindowChatClick.obj_uid = (mTopicRecEntity!!.user_info?.uid).toString()
                        trackBjLikewindowChatClick.obj_id = (mTopicRecEntity!!.topic_info?.topic_id).toString()
                        trackBjLikewindowChatClick.token = mTopicRecEntity!!.token
                        trackBjLikewindowChatClick.active_id = (mTopicRecEntity!!.topic_info?.activity_id).toString()
                        trackBjLikewindowChatClick.from = (0).toString()
                        trackBjLikewindowChatClick.type = (mTopicRecEntity!!.topic_info?.content_type).toString()
                        com.ralmevia.queen.tracker_report.TrackUtils.track(trackBjLikewindowChatClick)

                        org.greenrobot.eventbus.EventBus.getDefault().post(com.ralmevia.queen.topic.event.TopicCountEvent(mTopicRecEntity!!.user_info.uid, mTopicRecEntity!!.topic_info.topic_id))
                        this.finish()
                    }
                }
            }
        //close
            R.id.close_btn -> {
                if (ClickUtils.isCommonClick(v)) {
                    //report
                    val obj = mTopicRecEntity
                    // The close event carries the same fields as the chat event except from, which
                    // is not set.
                    com.ralmevia.queen.tracker_report.TrackUtils.track(TrackBjLikewindowCloseClick().apply {
                        obj_uid = (obj?.user_info?.uid).toString()
                        obj_id = (obj?.topic_info?.topic_id).toString()
                        type = (obj?.topic_info?.content_type).toString()
                        token = obj?.token
                        active_id = (obj?.topic_info?.activity_id).toString()
                    })

                    // Close, chat and back all post TopicCountEvent before finishing whenever the
                    // user and topic are known.
                    postTopicCount()
                    this@TopicLikeSuccessActivity.finish()
                }
            }
        }
    }

    /**
     * The player is released on every pause. initView runs only from onCreate, so nothing in this
     * class restarts the audio afterwards.
     */
    override fun onPause() {
        super.onPause()
        MediaManager.release()
        Logger.debug("MediaManager", "release10")
    }

    override fun onBackPressed() {
        // The event is posted before super, so it goes out before the default back handling ends
        // the activity.
        postTopicCount()
        super.onBackPressed()
    }

    private fun postTopicCount() {
        val uid = mTopicRecEntity?.user_info?.uid
        val topicId = mTopicRecEntity?.topic_info?.topic_id
        // Nothing is posted unless both uid and topicId are present.
        if (uid != null && topicId != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(com.ralmevia.queen.topic.event.TopicCountEvent(uid, topicId))
        }
    }
}
