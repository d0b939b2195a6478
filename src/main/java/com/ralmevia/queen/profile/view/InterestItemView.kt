/*
 * A card view that shows an icon loaded from a string and a set of hobby tags, and calls a
 * callback when tapped. setHobbyTag builds one selected HobbyTagItem per tag with the given colors
 * and hands the finished views to the tag layout through a TagAdapter2. When there are no tags it
 * hides that layout and shows guide text instead. The type from setTitleIcon and the two colors
 * are kept for the getters, and child views come from an id-keyed cache.
 */
package com.ralmevia.queen.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.widget.FlowLayout
import com.ralmevia.queen.base.widget.TagAdapter2
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

class InterestItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var onClickCallBack: OnClickCallBack? = null
    private var type: String? = null
    private var color: String? = null
    private var textColor: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.interest_item_view, this)
        // Unlike HobbyTagItem, no click filter is applied here, so every tap reaches the callback
        // if one is set.
        setOnClickListener {
            onClickCallBack?.onItemClick()
        }
    }

    fun setCallBack(callBack: OnClickCallBack?) {
        this.onClickCallBack = callBack
    }

    fun setTitleIcon(icon: String?, type: String?) {
        // A null icon or type returns early, leaving the previous type and icon unchanged.
        if (icon == null || type == null) {
            return
        }
        this.type = type
        ImageLoadUtils.loadOriginPicDefault(icon, findViewCached<SimpleDraweeView>(R.id.interest_icon)!!)
    }

    fun setHobbyTag(selectTags: List<String>?, color: String?, textColor: String?, guide: String) {
        // Null colors return before anything is stored or shown, so tags from an earlier call stay
        // visible.
        if (color == null || textColor == null) {
            return
        }
        this.color = color
        this.textColor = textColor
        // An empty list is treated like null: the tag layout is hidden and the guide text takes
        // its place.
        if (selectTags == null || selectTags.isEmpty()) {
            findViewCached<hobbyTagFlowLayout>(R.id.interest_tag_layout)!!.visibility = View.GONE
            findViewCached<TextView>(R.id.empty_tv)!!.visibility = View.VISIBLE
            findViewCached<TextView>(R.id.empty_tv)!!.text = guide
        } else {
            findViewCached<hobbyTagFlowLayout>(R.id.interest_tag_layout)!!.visibility = View.VISIBLE
            findViewCached<TextView>(R.id.empty_tv)!!.visibility = View.GONE
            val dataList = ArrayList<View>()
            for (item in selectTags.indices) {
                // Each call builds fresh tag views; for tags ["a", "b"] two HobbyTagItem views are
                // created, each marked selected so it shows the given colors.
                val data: HobbyTagItem? = HobbyTagItem(findViewCached<hobbyTagFlowLayout>(R.id.interest_tag_layout)!!.context)
                data!!.setData(selectTags[item], color, textColor)
                data.setIsSelect(true)
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                // Every tag gets a 10dp left and top gap, set as LinearLayout params before the
                // adapter receives the view.
                layoutParams.leftMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10f)
                layoutParams.topMargin = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 10f)
                data.layoutParams = layoutParams
                dataList.add(data)
            }
            findViewCached<hobbyTagFlowLayout>(R.id.interest_tag_layout)!!.setAdapter(object : TagAdapter2<View>(dataList) {
                // The adapter is given prebuilt views, so getView returns the view passed in as t
                // instead of inflating one.
                override fun getView(parent: FlowLayout?, position: Int, t: View?): View {
                    return t!!
                }

            })
        }

    }


    private var viewCache: HashMap<Int, View?>? = null
    fun getType(): String? = type
    fun getColor(): String? = color
    fun getTextColor(): String? = textColor

    interface OnClickCallBack {
        fun onItemClick()
    }

    // Caches findViewById results by id
    protected fun <T : View> findViewCached(resId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        // A null result is cached too, but it fails this check and is looked up again on the next
        // call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view as T
    }

    protected fun clearViewCache() {
        viewCache?.apply {
            clear()
        }
    }
}
