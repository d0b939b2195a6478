/*
 * Binds one profile menu row: the view inflates its layout once, and setConfigInfo fills it from a
 * ConfigMenuEntity. The title icon and text always come from the entity. The second part shows
 * text (type 1), an icon (type 2) or nothing (other types). Tapping the row sends a
 * TrackBjPersonalcenterFunctionClick event and then passes link_url to the registered callback.
 * The callback field is read at click time, so setOnItemClickCallBack may be called before or
 * after setConfigInfo.
 */
package com.ralmevia.queen.profile.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.entity.ConfigMenuEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.track.codegen.TrackBjPersonalcenterFunctionClick

/**
 * 个人页面配置信息
 */

class MyConfigInfoView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Implemented by the host to receive the tapped row's link_url.
     */
    interface OnItemClickCallBack {
        fun onClick(link_url: String)
    }

    /**
     * When this is null, taps are ignored entirely, including the tracking event.
     */
    private var onItemClickCallBack: OnItemClickCallBack? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.my_config_info_layout, this)
    }

    // 绑定点击回调
    fun setOnItemClickCallBack(onItemClickCallBack: OnItemClickCallBack?) {
        this.onItemClickCallBack = onItemClickCallBack
    }

    fun setConfigInfo(configMenuEntity: ConfigMenuEntity) {
        ImageLoadUtils.loadOriginPicDefault(configMenuEntity.first_icon, findViewById<View>(R.id.title_icon) as SimpleDraweeView)
        (findViewById<View>(R.id.title_tv) as TextView).text = configMenuEntity.content
        // When second is null, content_tv and content_icon keep their previous visibility and
        // contents.
        if (configMenuEntity.second != null) {
            if (configMenuEntity.second!!.type == 1) { // 文本类型
                (findViewById<View>(R.id.content_tv) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.content_icon) as SimpleDraweeView).visibility = View.GONE
                // Text and color are applied only together; if either is null or empty, content_tv
                // stays visible with its earlier text.
                if (configMenuEntity.second!!.content != null && !configMenuEntity.second!!.content!!.isEmpty()) {
                    // The color string must be in a form Color.parseColor accepts, such as
                    // "#FF5500".
                    if (configMenuEntity.second!!.color != null && !configMenuEntity.second!!.color!!.isEmpty()) {
                        (findViewById<View>(R.id.content_tv) as TextView).text = configMenuEntity.second!!.content
                        (findViewById<View>(R.id.content_tv) as TextView).setTextColor(Color.parseColor(configMenuEntity.second!!.color))
                    }
                }
            } else if (configMenuEntity.second!!.type == 2) {
                (findViewById<View>(R.id.content_tv) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.content_icon) as SimpleDraweeView).visibility = View.VISIBLE
                // A null or empty icon leaves whatever image the view held before.
                if (configMenuEntity.second!!.icon != null && !configMenuEntity.second!!.icon!!.isEmpty()) {
                    ImageLoadUtils.loadOriginPicDefault(configMenuEntity.second!!.icon, findViewById<View>(R.id.content_icon) as SimpleDraweeView)
                }
            } else {
                (findViewById<View>(R.id.content_tv) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.content_icon) as SimpleDraweeView).visibility = View.GONE
            }
        }
        (findViewById<View>(R.id.item_layout) as FrameLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tracking runs only when a callback is registered.
                if (onItemClickCallBack != null) {
                    val trackBjPersonalcenterFunctionClick = TrackBjPersonalcenterFunctionClick()
                    trackBjPersonalcenterFunctionClick.function = configMenuEntity.content
                    // Missing second fields, or a null second, are reported as empty strings.
                    trackBjPersonalcenterFunctionClick.icon = if (configMenuEntity.second?.icon != null) configMenuEntity.second?.icon else ""
                    trackBjPersonalcenterFunctionClick.label = if (configMenuEntity.second?.content != null) configMenuEntity.second?.content else ""
                    trackBjPersonalcenterFunctionClick.color = if (configMenuEntity.second?.color != null) configMenuEntity.second?.color else ""
                    TrackUtils.track(trackBjPersonalcenterFunctionClick)
                    onItemClickCallBack?.onClick(configMenuEntity.link_url)
                }
            }
        })
    }

}
