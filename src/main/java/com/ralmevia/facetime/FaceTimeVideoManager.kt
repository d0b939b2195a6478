package com.ralmevia.facetime

import android.support.v7.app.AppCompatActivity
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.ralmevia.facetime.view.FaceTimeVideoView
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.zego.ZegoKeeper

/**
 * 视频通话的音视频：本端推流（VideoManager，带画面）与对端拉流（VideoPlayer，画到拉流画面上）。
 * 推流与拉流共用一个 FaceTimeVideoView。
 */
class FaceTimeVideoManager(private val activity: AppCompatActivity) {

    /**
     * lastAudioMuted lives in the companion, so it outlasts each call for the life of the process.
     */
    companion object {
        /**
         * 业务方提供的引擎配置，在创建前设置
         */
        @JvmStatic
        var config: FaceTimeConfig? = null

        /**
         * isRememberAudioStatus 为 true 时，新的通话沿用上次的静音状态
         */
        private var lastAudioMuted = false
    }

    /**
     * One view for both streams; either attach call replaces it, the last one wins.
     */
    var faceTimeVideoView: FaceTimeVideoView? = null

    /**
     * true once a push or pull stream has been started, until release
     */
    var isStarted = false

    private var videoManager: VideoManager? = null
    private var videoPlayer: VideoPlayer? = null
    private var pullUrl: String? = null
    private var audioMuted = false
    private var videoOn = true
    /**
     * A flag only; preview starts no camera here.
     */
    private var previewing = false

    init {
        // With no config, no engine settings are made and the call starts unmuted.
        config?.let {
            val appInfo = it.getAppInfo()
            ZegoKeeper.setZegoAppInfo(appInfo.first, appInfo.second)
            ZegoKeeper.setZegoTestEnv(it.isTestEnv())
            // Otherwise lastAudioMuted is ignored and each call starts unmuted.
            if (it.isRememberAudioStatus()) {
                audioMuted = lastAudioMuted
            }
        }
    }

    fun attachPushView(view: FaceTimeVideoView) {
        faceTimeVideoView = view
    }

    fun attachPullView(view: FaceTimeVideoView) {
        faceTimeVideoView = view
    }

    /**
     * Starts sending camera and microphone to the url; a send already running is left as it is.
     */
    fun startPushStream(pushAddr: String?) {
        if (TextUtils.isEmpty(pushAddr)) {
            return
        }
        // Created once and reused until release.
        val manager = videoManager ?: VideoManager(activity).also { videoManager = it }
        // A running send is not restarted, even for another address.
        if (!manager.isSending) {
            manager.startSend(pushAddr, videoOn)
            // Applies the current mute state to the new send.
            manager.setAudioMute(audioMuted)
        }
        // Shown even when the send was already running.
        faceTimeVideoView?.pushTextureView?.visibility = View.VISIBLE
        isStarted = true
    }

    /**
     * Plays the peer's stream onto the pull picture, as soon as its surface is there.
     */
    fun startPullStream(pullAddr: String?) {
        if (TextUtils.isEmpty(pullAddr)) {
            return
        }
        // Kept for resume; stopPullStream clears it.
        pullUrl = pullAddr
        val player = videoPlayer ?: VideoPlayer(activity).also { videoPlayer = it }
        player.setStreamUrl(pullAddr, true)
        val pullView = faceTimeVideoView?.pullTextureView
        val texture = pullView?.surfaceTexture
        // Surface ready: shown now; otherwise set when the TextureView creates it.
        if (texture != null) {
            player.setDisplay(Surface(texture))
        } else {
            // Replaces any listener already on the view.
            pullView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    videoPlayer?.setDisplay(Surface(surface))
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                // Returning true lets the TextureView release the texture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
        // Started whether or not a surface is set yet.
        player.start()
        isStarted = true
    }

    fun stopPushStream() {
        // Leaves isStarted and the push view's visibility as they are.
        videoManager?.stopSend()
    }

    fun stopPullStream() {
        videoPlayer?.stop()
        pullUrl = null
    }

    /**
     * 本端画面预览（未推流时）
     */
    fun startPreview() {
        previewing = true
        faceTimeVideoView?.pushTextureView?.visibility = View.VISIBLE
    }

    fun stopPreview() {
        previewing = false
    }

    fun isPreviewing(): Boolean {
        return previewing
    }

    /**
     * 来电等打断：暂停拉流并关闭本端声音
     */
    fun pause() {
        // Mutes without changing audioMuted, so resume restores the user's choice.
        videoPlayer?.pause()
        videoManager?.setAudioMute(true)
    }

    fun resume() {
        // No pull running: the player stays stopped.
        if (pullUrl != null) {
            videoPlayer?.start()
        }
        videoManager?.setAudioMute(audioMuted)
    }

    fun toggleAudioMute() {
        audioMuted = !audioMuted
        // Recorded even when isRememberAudioStatus is false; it is only read at creation when that
        // is true.
        lastAudioMuted = audioMuted
        videoManager?.setAudioMute(audioMuted)
    }

    fun isAudioMuted(): Boolean {
        return audioMuted
    }

    fun isVideoOn(): Boolean {
        // True only while a send is running.
        return videoOn && videoManager?.isSending == true
    }

    /**
     * Good unless a send is running with a network change value of 30 or more.
     */
    fun isNetworkGood(): Boolean {
        val manager = videoManager ?: return true
        // A value of 29 is good and 30 is not; with no send running it is always good.
        return !manager.isSending || manager.netWorkChangeValue < 30
    }

    /**
     * Stops before releasing; afterwards the start methods create new players.
     */
    fun release() {
        stopPushStream()
        stopPullStream()
        videoPlayer?.release()
        videoPlayer = null
        videoManager?.finalRelease()
        videoManager = null
        isStarted = false
    }
}
