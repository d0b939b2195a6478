/*
 * Queues large gift effects and plays them one at a time on a bound SpineContainerView, holding
 * back whenever GiftManager2 is paused or already animating. offerGift enqueues and immediately
 * tries playback through tryPollGift; when a started effect signals a data change, control passes
 * to GiftManager2.tryPollGift. bindEffectView must be called before anything can play, since gifts
 * only accumulate while no view is bound. Each public method first defers to PatchProxy when
 * changeRedirect is set, and returns early if the proxy reports the call as supported.
 */
package com.ralmevia.queen.gift

import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftRefreshListener
import com.ralmevia.queen.gift.spine.SpineContainerView
import com.quavatro.ingkee.logger.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.ConcurrentLinkedQueue

class GiftLargeEffectManager {

    companion object {

        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null until bindEffectView and again after release; while null, tryPollGift returns false and
     * leaves the queue untouched.
     */
    private var mEffectView: SpineContainerView? = null
    /**
     * FIFO and safe for concurrent offer and poll; its size is computed by walking the nodes, not
     * stored.
     */
    private val mQueue = ConcurrentLinkedQueue<GiftEntity>()

    /**
     * Passing null unbinds the view but keeps the queued gifts.
     */
    fun bindEffectView(effectView: SpineContainerView?) {
        mEffectView = effectView
    }

    fun offerGift(gift: GiftEntity) {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(gift),
                this,
                changeRedirect,
                false,
                108,
                arrayOf(GiftEntity::class.java),
                Void::class.java
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        mQueue.offer(gift)
        // Tries at once so a gift offered while nothing is playing starts without waiting for
        // another trigger.
        tryPollGift()
    }

    fun tryPollGift(): Boolean {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                109,
                arrayOf(),
                Boolean::class.javaObjectType
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
        }
        Logger.log(
            "GiftLargeEffectManager :mEffectView : %s  GiftManager2.isAnimRunning() :%s  mQueue.size : %s",
            mEffectView,
            GiftManager2.isAnimRunning(),
            mQueue.size
        )
        val playEffect = this.mEffectView
            ?: return false
        // Plays only while GiftManager reports no animation running and the screen is not paused.
        // It returns true only when a gift was taken and playback started.
        if (!GiftManager2.paused && !GiftManager2.isAnimRunning() && this.mQueue.size > 0) {
            // Example: view bound, GiftManager2 neither paused nor animating, two gifts queued:
            // the first is polled and played, true is returned, and the second waits for the next
            // call.
            val gift = mQueue.poll()
            playEffect.playEffect(gift, object : GiftRefreshListener {
                override fun onDataChanged() {
                    if (changeRedirect != null) {
                        val patchProxyResult = PatchProxy.proxy(
                            arrayOf(),
                            this,
                            changeRedirect,
                            false,
                            107,
                            arrayOf(),
                            Void::class.java
                        )
                        if (patchProxyResult.isSupported) {
                            return
                        }
                    }
                    // Hands off to GiftManager2's tryPollGift, not this instance's, so the next
                    // attempt runs through GiftManager2 rather than directly on this queue.
                    GiftManager2.tryPollGift()
                }
            })
            return true
        }
        return false
    }

    /**
     * Drops all pending gifts and the view reference; an effect that is already playing is not
     * told to stop here.
     */
    fun release() {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                110,
                arrayOf(),
                Void::class.java
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        mQueue.clear()
        mEffectView = null
    }

    fun isRunning(): Boolean {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                111,
                arrayOf(),
                Boolean::class.javaObjectType
            )
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
        }
        // False when no view is bound, regardless of how many gifts are queued.
        return mEffectView?.isAnimRunning ?: false
    }

    fun onPause() {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                112,
                arrayOf(),
                Void::class.java
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Ends the current spine play early; queued gifts stay and are not polled here.
        mEffectView?.forceEndSpineGiftPlay()
    }

    fun onResume() {
        if (changeRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(
                arrayOf(),
                this,
                changeRedirect,
                false,
                113,
                arrayOf(),
                Void::class.java
            )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Forwards the resume only; it does not call tryPollGift, so queued gifts wait for the
        // next offer or poll.
        mEffectView?.onResume()
    }
}
