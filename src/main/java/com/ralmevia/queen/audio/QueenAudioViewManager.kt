/*
 * Pairs one voice clip playing through MediaManager with the view that animates while it plays,
 * and keeps that view in mVoiceView as shared state. Each play request first goes through
 * stopCurVoice, which halts any current clip and resets its view, so tapping the view that is
 * already playing only stops it. toPlayVoiceNormal starts the view's animation and then plays
 * either a local file or a resolved url. The media callbacks reset whichever view is current and
 * clear it, and the list variant starts the next path from the completion callback.
 */
package com.ralmevia.queen.audio

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.common.util.toast.ToastUtils
import com.quavatro.ingkee.logger.Logger
import java.io.File

class QueenAudioViewManager {

    private var mVoiceView: View? = null

    companion object {
        /**
         * The single instance keeps a View through mVoiceView, so release() clears that reference
         * and frees the player.
         */
        @SuppressLint("StaticFieldLeak")
        private val instance = QueenAudioViewManager()

        @JvmStatic
        fun getInstance() = instance
    }

    fun setVoiceView(voiceView: View?) {
        mVoiceView = voiceView;
    }

    fun release() {
        stopCurVoice(mVoiceView)
        mVoiceView = null
        MediaManager.release()
        Logger.log("MediaManager", "release8")
    }

    fun getContactFolder(contact_id: Int): String {
        // With a uid of 42, contact 7 and "/" as separator, this gives "/42/7/".
        return File.separator + QueenUserManager.ins().getUid() + File.separator + contact_id + File.separator
    }

    /**
     * The caller's list is consumed by removeAt(0). The first clip goes through the stop toggle,
     * and the next one starts directly from the completion callback.
     */
    fun toPlayVoice(audio_paths: ArrayList<String>, voice_view: View) {
        if (!audio_paths.isEmpty()) {
            toPlayVoice(audio_paths.removeAt(0), voice_view, object : OnVoicePlayListener {
                override fun onVoicePlayComplete() {
                    if (audio_paths.isNotEmpty()) {
                        toPlayVoiceNormal(audio_paths.removeAt(0), voice_view, null)
                    }
                }
            })
        }
    }

    fun toPlayVoice(audio_path: String, voice_view: View) {
        // If this same view was playing, the call ends with stopping it.
        if (stopCurVoice(voice_view)) {
            return
        }
        toPlayVoiceNormal(audio_path, voice_view, null)
    }

    fun toPlayVoice(audio_path: String, voice_view: View, playListener: OnVoicePlayListener?) {
        if (stopCurVoice(voice_view)) {
            return
        }
        toPlayVoiceNormal(audio_path, voice_view, playListener)
    }

    @JvmOverloads
    fun toPlayVoiceNormal(audio_path: String, voice_view: View, playListener: OnVoicePlayListener? = null) {
        // Recorded before playback so that stopCurVoice and the media callbacks know which view to
        // reset.
        mVoiceView = voice_view

        val is_image_view = voice_view is ImageView
        if (is_image_view) {
            ((voice_view as ImageView).drawable as AnimationDrawable).start()
        } else if (voice_view is VoicePlayView) {
            voice_view.startPlay()
        }
        // With an empty path the animation is started and then reset at once, and the listener is
        // told playback completed so a chain can move on.
        if (TextUtils.isEmpty(audio_path)) {
            mVoiceView = null
            when {
                is_image_view -> {
                    (voice_view as ImageView).let {
                        (it.drawable as AnimationDrawable).stop()
                        (it.drawable as AnimationDrawable).selectDrawable(0)
                    }
                }
                voice_view is VoicePlayView -> {
                    voice_view.stopPlay()
                }
            }
            if (playListener != null) {
                playListener.onVoicePlayComplete()
            }
            return
        }
        // Local files play directly, anything else is resolved to a network url
        val file = File(audio_path)
        if (file.exists()) {
            playVoice(voice_view, audio_path, playListener)
            return
        }
        playVoice(voice_view, VoiceUrlUtils.getFullUrl(audio_path), playListener)
    }

    private fun playVoice(voice_view: View, voice_url: String, playListener: OnVoicePlayListener?) {
        MediaManager.playSound(voice_url, object : MediaManager.MediaPlayCallback {
            override fun onMediaPrepared() {

            }

            // The listener is not called on failure, so any chained playback stops here.
            override fun onMediaPlayFailed() {
                ToastUtils.showToast("播放失败")
                mVoiceView?.also {
                    if (it is ImageView) {
                        (it.drawable as AnimationDrawable).stop()
                        (it.drawable as AnimationDrawable).selectDrawable(0)
                    } else if (it is VoicePlayView) {
                        it.stopPlay()
                    }
                }
                mVoiceView = null
            }

            override fun onMediaFinish() {
                // Resets mVoiceView, whichever view is current when the clip ends, rather than the
                // voice_view captured here.
                mVoiceView?.also {
                    if (it is ImageView) {
                        (it.drawable as AnimationDrawable).stop()
                        (it.drawable as AnimationDrawable).selectDrawable(0)
                    } else if (it is VoicePlayView) {
                        it.stopPlay()
                    }
                }
                mVoiceView = null
                playListener?.onVoicePlayComplete()
            }
        })
    }

    // Stops the current voice; returns true when the given view was the one playing
    fun stopCurVoice(voice_view: View?): Boolean {
        mVoiceView?.let {
            // Identity comparison, taken before mVoiceView is cleared below.
            val flag = it === voice_view
            if (it is ImageView) {
                it.let {
                    (it.drawable as AnimationDrawable).stop()
                    (it.drawable as AnimationDrawable).selectDrawable(0)
                }
            } else if (it is VoicePlayView) {
                it.stopPlay()
            }
            MediaManager.stop()
            mVoiceView = null
            return flag
        }
        // Nothing was playing, so callers go ahead and start playback.
        return false
    }

    interface OnVoicePlayListener {
        fun onVoicePlayComplete()
    }
}
