/*
 * Renders one topic tag chip whose background color, optional icon, text color and text come from
 * a TopicLabelsEntity. setData reads all child views through findView, which keeps them in a
 * lazily created id-to-view map.
 */
package com.ralmevia.queen.topic.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.topic.entity.TopicLabelsEntity
import com.ralmevia.queen.util.ImageLoadUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TopicTagItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Inflates with this as parent, so the chip's children can be looked up from this view.
        LayoutInflater.from(context).inflate(R.layout.toipic_tag_item, this)
    }

    fun setData(label: TopicLabelsEntity?) {
        if (PatchProxy.proxy(arrayOf(label),
                this, changeQuickRedirect, false, 7402,
                arrayOf(TopicLabelsEntity::class.java),
                Void::class.java).isSupported) {
            return
        }
        // The background must be a GradientDrawable, or this cast throws. It is mutated first, so
        // setting its color does not show up on other views that share it.
        val drawable = (findView(R.id.layout) as LinearLayout).background.mutate() as GradientDrawable
        // With a null label every field is null, so the styling steps are skipped and the title
        // text is set to null.
        var color = label?.bg_color
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // value such as "#FF5500" is accepted.
            drawable.setColor(Color.parseColor(color))
        }
        val icon = label?.icon_url
        // The icon is made visible and loaded only when a URL is present.
        if (!TextUtils.isEmpty(icon)) {
            (findView(R.id.icon) as SimpleDraweeView).setVisibility(View.VISIBLE)
            ImageLoadUtils.loadOriginPicDefault(icon, findView(R.id.icon) as SimpleDraweeView)
        }
        val text = label?.text_color
        if (!TextUtils.isEmpty(text)) {
            (findView(R.id.title) as TextView).setTextColor(Color.parseColor(text))
        }
        (findView(R.id.title) as TextView).text = label?.text
    }
    /**
     * Created on first use; a null result is stored but searched for again on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up child views by id and caches them
    fun findView(viewId: Int): View? {
        val result = PatchProxy.proxy(arrayOf(viewId),
                this, changeQuickRedirect, false, 7403,
                arrayOf(Int::class.javaObjectType),
                View::class.java)
        // A PatchProxy result, when supported, is returned instead of the cached lookup.
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Empties the cache so the next findView for each id searches the children again.
     */
    fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf(),
                this, changeQuickRedirect, false, 7404,
                arrayOf(), Void::class.java).isSupported) {
            return
        }
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
