package com.ralmevia.queen.topic.activity

import com.ralmevia.queen.audio.MediaManager

/**
 * 点赞成功页语音播放的回调：把播放结果交给 TopicLikeSuccessActivityCallOnMediaFinishClosure1x1 更新播放按钮
 */
class TopicLikeSuccessActivityCallClosure(val activity: TopicLikeSuccessActivity) : MediaManager.MediaPlayCallback {

    /**
     * Built once per callback; every MediaPlayCallback event is handed to it unchanged.
     */
    private val onFinish = TopicLikeSuccessActivityCallOnMediaFinishClosure1x1(this)

    override fun onMediaPrepared() {
        onFinish.onMediaPrepared()
    }

    override fun onMediaFinish() {
        onFinish.onMediaFinish()
    }

    override fun onMediaPlayFailed() {
        onFinish.onMediaPlayFailed()
    }
}
