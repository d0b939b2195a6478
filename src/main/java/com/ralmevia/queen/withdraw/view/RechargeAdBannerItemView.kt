/*
 * One page of the recharge ad banner. refreshData loads the ad's image_url into the banner image
 * and sets a click handler on it. The handler tracks link_url and scene, then opens link_url
 * through UrlRouter. Views are found through a lazily built id cache.
 */
package com.ralmevia.queen.withdraw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.route.UrlRouter
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.withdraw.entity.RechargeAdEntity
import com.ralmevia.track.codegen.TrackBjPayBannerClick
import com.ralmevia.queen.tracker_report.TrackUtils

class RechargeAdBannerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_recharge_ad_banner_layout, this, true)
    }

    fun refreshData(adEntity: RechargeAdEntity.AdEntity, scene: Int) {
        // Both lookups of banner_image go through the cache, so findViewById runs only once for
        // it.
        ImageLoadUtils.loadOriginPicDefault(adEntity.image_url, findViewCached(R.id.banner_image) as SimpleDraweeView?)
        (findViewCached(R.id.banner_image) as SimpleDraweeView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                val track = TrackBjPayBannerClick()
                track.link_url = adEntity.link_url
                // The scene number is tracked as its decimal string, for example 2 becomes "2".
                track.from = scene.toString()
                TrackUtils.track(track)
                // Tracking is sent before navigation, so the click is recorded even if opening the
                // link leaves the screen.
                UrlRouter.openUrl(context, adEntity.link_url)
            }
        })
    }

    private var viewCache: HashMap<Int, View?>? = null // 用于缓存findViewById获得的view

    /**
     * 根据id查找view
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing view is cached as null and looked up again on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清空缓存的view
     */
    fun clearViewCache() {
        // After clearing, each id is resolved again with findViewById on its next lookup.
        viewCache?.clear()
    }
}
