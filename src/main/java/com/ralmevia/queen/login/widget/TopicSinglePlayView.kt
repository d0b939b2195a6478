/*
 * Shows a user's avatar with a play/pause button that plays a topic's voice clip through
 * MediaManager and runs an SVGA wave animation during playback. refreshData sets topic, which play
 * then reads to send a tracking event, resolve the voice URL and start playback. stop, the media
 * callbacks and detaching from the window put the button back to its start icon and halt the wave.
 * The click handler chooses between play and stop from MediaManager's playing state. callback is
 * told when a clip finishes.
 */
package com.ralmevia.queen.login.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjTopicexampleExampleVisit
import com.quavatro.ingkee.base.utils.GlobalContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import java.util.HashMap

import kotlin.jvm.JvmOverloads

class TopicSinglePlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.topic_single_play_layout, this)
        (findCachedView(R.id.play_btn) as ImageView).setOnClickListener {
            // The choice rests on MediaManager.isPlaying(), which is asked nothing about this
            // view. A click here while any clip is playing therefore stops it rather than starting
            // this topic.
            if (MediaManager.isPlaying()) {
                // 在放着，点击之后是关闭
                MediaManager.stop()
                stop()
            } else {
                // 没放着，点击之后是开始
                play()
            }
        }
    }
    /**
     * 开始语音波纹动画
     */
    private fun startWaveAnim() {
        // The asset is parsed on every play. The drawable is set and started only once parsing
        // completes, and onError does nothing, so a failed parse shows no wave.
        val parser = SVGAParser(GlobalContext.getAppContext())
        parser.parse("wave_voice.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                (findCachedView(R.id.voice_wave) as SVGAImageView).setImageDrawable(drawable)
                (findCachedView(R.id.voice_wave) as SVGAImageView).startAnimation()
            }

            override fun onError() {

            }
        })
    }

    /**
     * 要播放的话题数据
     */
    var topic: TopicRecEntity? = null
    /**
     * 绑定要播放的话题数据
     */
    fun refreshData(topic: TopicRecEntity) {
        // New data always starts in the not-playing state, so the icon is reset here.
        this.topic = topic
        (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
        ImageLoadUtils.loadSmallPic(
            topic.user_info?.portrait,
            findCachedView(R.id.avatar) as SimpleDraweeView,
            R.drawable.default_head
        )
    }

    fun stop() {
        (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
        (findCachedView(R.id.voice_wave) as SVGAImageView)!!.stopAnimation(true)
    }

    fun play() {
        // 开启SVGA动画
        startWaveAnim()
        // 埋点
        TrackBjTopicexampleExampleVisit().apply {
            // If topic or any link in the chain is null, toString() on the null gives the string
            // "null" as the id.
            id = topic?.topic_info?.topic_id.toString()
            TrackUtils.track(this)
        }


        // 开始播放语音
        val voiceUrl = VoiceUrlUtils.getFullUrl(topic?.topic_info?.content_v2?.voice_url)
        // With no voice URL the method returns after the wave was started and the event tracked.
        // Only the icon is reset, and nothing is played.
        if (TextUtils.isEmpty(voiceUrl)) {
            (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
            return
        }
        (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_pause)
        MediaManager.play(
            voiceUrl,
            object : MediaManager.MediaPlayCallback {
                override fun onMediaPrepared() {}
                override fun onMediaFinish() {
                    // The listener is notified before the view resets. The stop() that follows
                    // sets the start icon again and stops the wave.
                    callback?.onPlayCompleteListener()
                    (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
                    stop()
                }

                override fun onMediaPlayFailed() {
                    (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
                    stop()
                }
            })
    }

    /**
     * This is invoked only from onMediaFinish, not on failure or on a stop triggered by a click.
     */
    var callback: OnPlayCompleteListener? = null

    interface OnPlayCompleteListener {
        fun onPlayCompleteListener()
    }

    override fun onDetachedFromWindow() {
        // Only the view's icon and animation are reset here. MediaManager.stop is not called.
        super.onDetachedFromWindow()
        (findCachedView(R.id.play_btn) as ImageView).setImageResource(R.drawable.topic_play_start)
        (findCachedView(R.id.voice_wave) as SVGAImageView)!!.stopAnimation(true)
    }

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![id] == null) {
            val view = findViewById<View>(id)
            viewCache!![id] = view
            return view
        } else {
            return viewCache!![id]
        }
    }

    /**
     * 释放viewCache中缓存的View对象
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

}
