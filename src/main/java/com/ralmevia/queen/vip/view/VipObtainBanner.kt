package com.ralmevia.queen.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ralmevia.queen.pay.QueenGoodsBuyManager
import com.ralmevia.queen.vip.VipNetManager
import com.ralmevia.queen.vip.entity.ProductBanner
import com.ralmevia.queen.vip.entity.ProductBannersResult
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.subscriptions.CompositeSubscription

/**
 * @desc 购买弹框顶部的权益条幅：按当前主题（vip / svip / 非会员）展示对应 banner_type 的条幅
 */
class VipObtainBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val itemView = VipBannerItemView(context)
    private val mSubscription = CompositeSubscription()
    private var result: ProductBannersResult? = null
    private var mParam: QueenGoodsBuyManager.GoodsBuyParam? = null
    private var showType: String = ""

    init {
        addView(itemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Hidden until a matching banner is found.
        visibility = View.GONE
    }

    fun bindParam(param: QueenGoodsBuyManager.GoodsBuyParam) {
        mParam = param
        // The banners are fetched for the goods type of the param.
        mSubscription.add(VipNetManager.getProductBanners(param.type).doOnNext {
            if (it.isSuccess && it.resultEntity != null) {
                result = it.resultEntity
                refresh()
            }
        }.subscribe(DefaultSubscriber("productBanners")))
    }

    fun showVip() = show("vip")

    fun showSvip() = show("svip")

    fun showNovip() = show("novip")

    private fun show(type: String) {
        // show may come before the banners arrive; refresh runs again when they do.
        showType = type
        refresh()
    }

    /**
     * The banner of the shown type, or else the default banner; none hides the strip.
     */
    private fun refresh() {
        val banners = result?.banners
        val param = mParam
        if (banners.isNullOrEmpty() || param == null) {
            visibility = View.GONE
            return
        }
        // A banner of the shown type wins over the default. For example, "svip" with no svip
        // banner shows the one whose id equals default_banner.
        val banner: ProductBanner? = banners.firstOrNull { it.banner_type == showType }
                ?: banners.firstOrNull { it.id == result!!.default_banner }
        visibility = if (banner == null) View.GONE else View.VISIBLE
        // The item view is refreshed even with a null banner.
        itemView.refreshData(banner, param)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending requests end on detach, and a fresh fetch needs another bindParam.
        mSubscription.clear()
    }
}
