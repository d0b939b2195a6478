package com.ralmevia.facetime.listener

/**
 * 心动推荐 回调.
 */
interface HeartListener<T> {

    /**
     * 处理心动推荐.
     */
    fun onHeartListener(t: T)
}
