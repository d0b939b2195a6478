/*
 * Reacts to MediaManager playback events for the like-success screen by changing the play button's
 * icon, which it reaches through the closure's activity reference. Preparation is ignored.
 */
package com.ralmevia.queen.topic.activity

import com.ralmevia.queen.R
import com.ralmevia.queen.audio.MediaManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.topic_like_success_layout.*

class TopicLikeSuccessActivityCallOnMediaFinishClosure1x1(val callListener: TopicLikeSuccessActivityCallClosure) : MediaManager.MediaPlayCallback {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onMediaPrepared() {

    }

    override fun onMediaPlayFailed() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7224, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // A failed playback shows the play icon, so the next tap on the button calls play again.
        callListener.activity.play_btn.setImageResource(R.drawable.like_play_btn)

    }

    override fun onMediaFinish() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7225, arrayOf(), Void::class.java).isSupported) {
            return
        }
        callListener.activity.play_btn.setImageResource(R.drawable.like_pause_btn)

    }

}
