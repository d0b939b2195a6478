/*
 * Shows a VIP banner with an image, a headline, an optional subheadline, and either a live
 * countdown or a span text, all filled from a ProductBanner and a GoodsBuyParam. refreshData binds
 * every child through findCachedView, which memoizes findViewById lookups per id. It also starts a
 * CountDownTimer that rewrites the time text each second. The timer is the only state kept between
 * calls: each refreshData cancels the previous one, and detaching cancels it too.
 */
package com.ralmevia.queen.vip.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.TimeUtil
import com.ralmevia.queen.vip.entity.ProductBanner

/**
 * @desc banner 广告条幅
 */

class VipBannerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var countDownTimer: CountDownTimer? = null
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_vip_banner_layout, this, true)
    }

    /**
     * A null banner returns before anything is bound, so the previous content and timer stay as
     * they were.
     */
    fun refreshData(banner: ProductBanner?, mParam: QueenGoodsBuyManager.GoodsBuyParam) {
        if (banner == null) return
        ImageLoadUtils.loadOriginPicDefault(banner.image, findCachedView(R.id.banner_image) as SimpleDraweeView)
        (findCachedView(R.id.banner_h1) as TextView).text = banner.h1

        if (TextUtils.isEmpty(banner.h2)) {
            (findCachedView(R.id.banner_h2) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.banner_h2) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.banner_h2) as TextView).text = banner.h2
        }
        // voiceLimitTime is in milliseconds, so 90500 shows 90 seconds because integer division
        // drops the remainder; a positive limit swaps the span text for the countdown.
        if (mParam.voiceLimitTime > 0) {
            (findCachedView(R.id.banner_time) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.banner_time) as TextView).text = TimeUtil.formatDuration((mParam.voiceLimitTime / 1000).toInt())
            (findCachedView(R.id.banner_span) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.banner_time) as TextView).visibility = View.GONE
            (findCachedView(R.id.banner_span) as TextView).visibility = View.VISIBLE
        }
        (findCachedView(R.id.banner_span) as TextView).text = banner.span

        // Cancelling first keeps a reused view from running two timers that both write
        // banner_time.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(mParam.voiceLimitTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (findCachedView(R.id.banner_time) as TextView).text = TimeUtil.formatDuration((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {

            }
        }
        countDownTimer?.start()
    }

    /**
     * Stops the ticks once the view leaves the window; nothing here restarts the timer on
     * reattach, so only a new refreshData does.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }

    /**
     * Creates the map on first use; a null lookup result is stored, but get returns null for it,
     * so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * Call after the children are replaced, otherwise the old views stay cached.
     */
    fun clearCache() {
        viewCache?.clear()
    }
}
