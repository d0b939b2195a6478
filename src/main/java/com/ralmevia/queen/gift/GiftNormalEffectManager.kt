/*
 * Keeps a FIFO queue of normal gifts and plays them one at a time in a bound container. offerGift
 * enqueues and then polls. A poll plays the head only when a container is bound, GiftManager2 is
 * not paused and no effect is running. Each finished animation polls again through GiftManager2,
 * so large effects keep priority.
 */
package com.ralmevia.queen.gift

import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftRefreshListener
import com.ralmevia.queen.gift.view.GiftNormalEffectContainer
import com.quavatro.ingkee.logger.Logger
import java.util.concurrent.ConcurrentLinkedQueue

class GiftNormalEffectManager {
    private var mEffectContainer: GiftNormalEffectContainer? = null
    private val mQueue = ConcurrentLinkedQueue<GiftEntity>()

    fun bindEffectView(effectContainer: GiftNormalEffectContainer?) {
        this.mEffectContainer = effectContainer
    }

    fun offerGift(gift: GiftEntity) {
        mQueue.offer(gift)
        tryPollGift()
    }

    fun tryPollGift(): Boolean {
        Logger.log("GiftNormalEffectManager tryPollGift:mEffectView : %s  GiftManager2.isAnimRunning() :%s  mQueue.size : %s",
                mEffectContainer, GiftManager2.isAnimRunning(), mQueue.size)
        // Without a container, gifts stay queued until a view is bound and a later poll runs.
        if (mEffectContainer == null) {
            return false
        }
        // Checks the global running state, so a normal gift waits while a large effect plays or
        // the screen is paused.
        if (!GiftManager2.paused && !GiftManager2.isAnimRunning() && mQueue.size > 0) {
            val pollGift = mQueue.poll()

            // 动画播放结束后继续取下一个礼物
            mEffectContainer!!.playEffect(pollGift, GiftRefreshListener { GiftManager2.tryPollGift() })

            return true
        } else {
            return false
        }
    }

    fun release() {
        // Queued gifts are dropped, not played later.
        mQueue.clear()
        mEffectContainer = null
    }

    fun stopGift() {
        mEffectContainer?.stopAllAnim()
    }

    fun isRunning(): Boolean {
        return mEffectContainer?.isAnimRunning() == true
    }
}
