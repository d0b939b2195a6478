/*
 * A frame layout that plays a topic's voice clip through the shared MediaManager and mirrors
 * playback with a play/pause icon and an SVGA wave animation. refreshData sets the topic and
 * avatar; play reads the voice URL from that topic, reports a visit event and starts playback. The
 * finish and failure callbacks reset the icon and stop the wave through stop. The play button asks
 * MediaManager whether anything is playing, not whether this view's clip is.
 */
package com.wellara.assassin.login.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.track.codegen.TrackBjTopicexampleExampleVisit
import com.wellara.assassin.R
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.wellara.assassin.audio.MediaManager
import com.ralmevia.queen.topic.entity.TopicRecEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.common.util.ImageLoader
import com.quavatro.ingkee.base.utils.GlobalContext
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class TopicSinglePlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until refreshData runs; play reads it null-safely, so with no topic the tracked id
     * becomes the string "null".
     */
    var topic: TopicRecEntity? = null

    var callback: OnPlayCompleteListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.topic_single_play_layout, this)

        findViewById<ImageView>(R.id.play_btn).setOnClickListener(object: OnClickListener{
            override fun onClick(view: View?) {
                // When something is playing, the tap stops the media first and then resets this
                // view's icon and wave.
                if (MediaManager.isPlaying()) {
                    MediaManager.stop()
                    stop()
                } else {
                    play()
                }
            }
        })
    }


    private fun startWaveAnim() {
        // A new parser is made on every play, so the wave asset is parsed again each time; on a
        // parse error the wave is left as it was.
        val mParser = SVGAParser(GlobalContext.getAppContext())
        mParser.parse("wave_voice.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val svgadrawable = SVGADrawable(videoItem)
                findViewById<SVGAImageView>(R.id.voice_wave).setImageDrawable(svgadrawable)
                findViewById<SVGAImageView>(R.id.voice_wave).startAnimation()
            }

            override fun onError() {

            }
        })
    }

    fun refreshData(topic: TopicRecEntity) {
        this.topic = topic
        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
        ImageLoader.load(topic.user_info?.portrait, findViewById<SimpleDraweeView>(R.id.avatar), R.drawable.default_head)
    }


    fun stop() {
        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
        findViewById<SVGAImageView>(R.id.voice_wave).stopAnimation(true)
    }


    fun play() {
        startWaveAnim()
        val trackBjTopicexampleExampleVisit = TrackBjTopicexampleExampleVisit()
        trackBjTopicexampleExampleVisit.id = topic?.topic_info?.topic_id.toString()
        TrackUtils.track(trackBjTopicexampleExampleVisit)

        val playUrl = VoiceUrlUtils.getFullUrl(topic?.topic_info?.content_v2?.voice_url)

        // With no playable URL, the icon goes back to the start image and MediaManager is never
        // called.
        if (TextUtils.isEmpty(playUrl)) {
            findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
            return
        }

        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_pause)
        MediaManager.play(playUrl, object : MediaManager.MediaPlayCallback {

            override fun onMediaFinish() {
                // The listener is told before the icon and wave are reset.
                callback?.onPlayCompleteListener()
                findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
                stop()
            }

            override fun onMediaPrepared() {

            }

            override fun onMediaPlayFailed() {
                findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
                stop()
            }

        })

    }

    /**
     * Only the icon and wave are reset here; MediaManager playback is not stopped when the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<ImageView>(R.id.play_btn).setImageResource(R.drawable.topic_play_start)
        findViewById<SVGAImageView>(R.id.voice_wave).stopAnimation(true)
    }

    /**
     * Called only when a clip finishes; failed playback does not reach this listener.
     */
    interface OnPlayCompleteListener {
        fun onPlayCompleteListener()
    }
}
