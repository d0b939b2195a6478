/*
 * A frame that shows recharge ads in a BGABanner for a given scene. refreshData fetches the ads
 * and hides the frame if the response fails or the list is empty. Otherwise it builds one
 * RechargeAdBannerItemView per ad, hands the views to the banner and starts at the first page.
 * Fetches are held in a CompositeSubscription that is cleared on detach, and views are looked up
 * through a lazily built id cache.
 */
package com.ralmevia.queen.withdraw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.banner.BGABanner
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.RechargeAdEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class RechargeAdBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.recharge_ad_banner_layout, this, true)
    }

    val mSubscription = CompositeSubscription()

    fun refreshData(scene: Int) {
        // All handling happens in doOnNext. The DefaultSubscriber only triggers the subscription,
        // under the label productBanners.
        val subscribe = WithDrawNetManager.getRechargeAdBanner(scene).doOnNext(object : Action1<RspQueenData<RechargeAdEntity>> {
            override fun call(t: RspQueenData<RechargeAdEntity>) {
                // Both a success flag and a non-null entity are needed, otherwise the whole frame
                // is set to GONE.
                if (t.isSuccess && t.resultEntity != null) {
                    val entity = t.resultEntity
                    refreshUi(entity, scene)
                } else {
                    visibility = View.GONE
                }
            }
        }).subscribe(DefaultSubscriber("productBanners"))
        // The subscription is kept so that detaching from the window unsubscribes an in-flight
        // fetch.
        mSubscription.add(subscribe)
    }

    private fun refreshUi(entity: RechargeAdEntity, scene: Int) {
        val adlist = entity.list
        if (adlist == null || adlist.isEmpty()) {
            visibility = View.GONE
            return
        }
        // When there is exactly one ad, the banner's point indicator is hidden.
        if (entity.list.size == 1) {
            (findViewCached(R.id.bga_banner) as BGABanner).setPointVisible(View.GONE)
        }
        val imageViews = mutableListOf<View>()
        // The scene is passed down so that each item's click tracking records where the banner was
        // shown.
        entity.list.forEach { ad ->
            val itemView = RechargeAdBannerItemView(context)
            itemView.refreshData(ad, scene)
            imageViews.add(itemView)
        }
        (findViewCached(R.id.bga_banner) as BGABanner).setData(imageViews)
        (findViewCached(R.id.bga_banner) as BGABanner).currentItem = 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear unsubscribes every held fetch but keeps the container usable, so refreshData still
        // works after the view is reattached.
        mSubscription.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null // 用于缓存findViewById获得的view

    /**
     * 清空缓存的view
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * 根据id查找view
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A lookup that returned null is stored as null, so the next call runs findViewById again
        // rather than reusing the miss.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
