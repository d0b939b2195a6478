/*
 * A selectable tag view that shows one string in an inflated title and reports that string to a
 * listener when tapped. setData stores the text and two color strings. setIsSelect then marks the
 * inner layout selected and rebuilds its background as a StateListDrawable, tinting the selected
 * shape with the stored color and the title with the stored text color. The title's original text
 * colors are captured on the first selected pass so that a later deselect can restore them. Child
 * views are looked up through an id-keyed cache that all methods share.
 */
package com.ralmevia.queen.profile.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.common.util.DisplayUtil
import com.ralmevia.queen.R
import com.quavatro.ingkee.base.utils.AppContextHolder

class HobbyTagItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private var data: String? = null
    private var onItemClickListener: HobbyTagItem.OnItemClickListener? = null
    private var color: String? = null
    private var textColor: String? = null
    private var normalTextColors: ColorStateList? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.interest_tag_item, this)
        setOnClickListener {
            // Taps are forwarded only when ClickUtils.isCommonClick accepts this view; otherwise
            // the click is dropped.
            if (!ClickUtils.isCommonClick(it)) {
                return@setOnClickListener
            }
            onItemClickListener?.onItemClick(data)
        }
    }

    private var isSelected: Boolean = false
    fun setOnItemClickListener(onItemClickListener: HobbyTagItem.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setData(data: String?, color: String?, textColor: String?) {
        // If any argument is null nothing changes, so the earlier text and colors stay in place.
        if (data == null || color == null || (textColor == null)) {
            return
        }
        this.data = data
        findViewCached<TextView>(R.id.interest_title)!!.text = data
        this.color = color
        this.textColor = textColor
    }


    @SuppressLint("NewApi")
    private fun setSelectStatus() {
        val drawable = StateListDrawable()
        val normal = resources.getDrawable(R.drawable.interest_tag_item_normal)
        val pressed = resources.getDrawable(R.drawable.interest_tag_item_pressed)
        drawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        val interestLayout = findViewCached<LinearLayout>(R.id.interest_layout)!!
        // Reads the flag that setIsSelect has just written, so the branch follows the latest call.
        if (interestLayout.isSelected) {
            if (textColor != null) {
                val title = findViewCached<TextView>(R.id.interest_title)!!
                // Captured once, before the first override, so it holds the inflated text colors
                // rather than a tint; if the tag is never selected it stays null and a deselect
                // leaves the title's colors alone.
                if (normalTextColors == null) normalTextColors = title.textColors
                title.setTextColor(Color.parseColor(textColor))
            }
            val select = resources.getDrawable(R.drawable.interest_tag_item_shape_select) as GradientDrawable
            // Color.parseColor needs a form it accepts, such as "#RRGGBB"; otherwise it throws
            // IllegalArgumentException.
            select.setColor(Color.parseColor(color))
            drawable.addState(intArrayOf(android.R.attr.state_selected), select)
        } else {
            normalTextColors?.let { findViewCached<TextView>(R.id.interest_title)!!.setTextColor(it) }
        }
        // StateListDrawable uses the first entry that matches, and an empty state set matches
        // every state, so this fallback has to be added last; placed earlier it would hide the
        // pressed and selected drawables.
        drawable.addState(intArrayOf(), normal)//这个一定要添加
        findViewCached<LinearLayout>(R.id.interest_layout)!!.background = drawable
    }

    fun setSize(textSize: Float, marginHorizontal: Float, marginVertical: Float) {
        findViewCached<TextView>(R.id.interest_title)!!.textSize = textSize
        // The cast requires the title's parent to be a LinearLayout, and reassigning the params at
        // the end makes the new margins take effect.
        val params = findViewCached<TextView>(R.id.interest_title)!!.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DisplayUtil.dip2px(AppContextHolder.getAppContext(), marginVertical)
        params.bottomMargin = DisplayUtil.dip2px(AppContextHolder.getAppContext(), marginVertical)
        params.rightMargin = DisplayUtil.dip2px(AppContextHolder.getAppContext(), marginHorizontal)
        params.leftMargin = DisplayUtil.dip2px(AppContextHolder.getAppContext(), marginHorizontal)
        findViewCached<TextView>(R.id.interest_title)!!.layoutParams = params
    }

    fun setIsSelect(select: Boolean) {
        // Set before setSelectStatus, because that method reads this layout's selected flag to
        // choose the colors.
        findViewCached<LinearLayout>(R.id.interest_layout)!!.isSelected = select
        this.isSelected = select
        setSelectStatus()
    }

    fun getIsSelect(): Boolean = isSelected


    private var viewCache: HashMap<Int, View?>? = null

    interface OnItemClickListener {
        fun onItemClick(data: String?)
    }

    // Caches findViewById results by id
    protected fun <T : View> findViewCached(resId: Int): T? {
        // A null lookup result is stored as well, but the null check below repeats findViewById
        // for it on the next call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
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
