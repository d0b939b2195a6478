/*
 * Hosts at most one GiftNormalEffectView at a time. playEffect tears down the current view, adds a
 * fresh one and starts it with the caller's listener. stopAllAnim, also run when the container is
 * detached from the window, stops the view and removes it.
 */
package com.ralmevia.queen.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.listener.GiftRefreshListener

class GiftNormalEffectContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var giftView: GiftNormalEffectView? = null
    private var animRunning = false

    fun setAnimRunning(animRunning: Boolean) {
        this.animRunning = animRunning;
    }

    // The running state is read from the current effect view, not from the stored flag
    fun isAnimRunning(): Boolean {
        return if (null != giftView) giftView!!.isAnimRunning else false
    }

    @SuppressLint("SetTextI18n")
    fun playEffect(gift: GiftEntity, listenerOn: GiftRefreshListener) {
        // Clearing first keeps a single effect view as the only child; without it, each call would
        // stack another view.
        stopAllAnim()
        giftView = GiftNormalEffectView(context)
        addView(giftView)
        giftView?.playEffect(gift, listenerOn)
    }

    fun stopAllAnim() {
        if (giftView != null) {
            giftView!!.stopAllAnim()
        }
        giftView = null
        // Removes every child of the container, not only the effect view created here.
        removeAllViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running effect when the container leaves the window.
        stopAllAnim()
    }
}
