package com.ralmevia.queen.timeline.view

/**
 * 详情页底栏点赞成功的回调
 */
interface OnBottomLikeCallback {
    /**
     * Carries no post or like state; the listener must already hold them.
     */
    fun onLike()
}
