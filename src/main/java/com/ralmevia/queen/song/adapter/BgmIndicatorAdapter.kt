/*
 * Supplies a tab navigator with one white, vertically centred title per BgmTabEntity and a short
 * rounded white line indicator. Each title stores its position under R.id.bgm_tab_index and uses
 * this adapter as its click listener. onClick reads that position back and forwards it to the
 * OnTabClickListener given to setOnTabClickListener.
 */
package com.ralmevia.queen.song.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.ralmevia.queen.R
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.util.ScreenUtils
import com.quavatro.ingkee.base.utils.AppContextHolder

import java.util.ArrayList

class BgmIndicatorAdapter(mDatas: ArrayList<BgmTabEntity>) : CommonNavigatorAdapter(), View.OnClickListener {

    /**
     * Backing list for the titles; getCount and getTitleView both read it, so any index passed to
     * getTitleView must be below its size.
     */
    private var mDatas: ArrayList<BgmTabEntity>

    interface OnTabClickListener {
        fun onTabClick(index: Int)
    }

    private var mTabListener: OnTabClickListener? = null

    init {
        this.mDatas = mDatas
    }

    override fun getCount(): Int {
        return if (mDatas != null) mDatas.size else 0
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        var simplePagerTitleView: SimplePagerTitleView? = SimplePagerTitleView(context)
        simplePagerTitleView!!.text = mDatas[index].title
        simplePagerTitleView.textSize = 15f
        // The 7dp horizontal padding is converted with the application context, not the context
        // passed in.
        val padding = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 7f)
        simplePagerTitleView.setPadding(padding, 0, padding, 0)
        simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        simplePagerTitleView.gravity = Gravity.CENTER_VERTICAL
        simplePagerTitleView.setNormalColor(Color.WHITE)
        // Normal and selected colours are both white, so the title text does not change colour
        // when selected.
        simplePagerTitleView.setSelectedColor(Color.WHITE)
        simplePagerTitleView.setOnClickListener(this)
        // The position is kept on the view so that one shared listener can tell which tab was
        // tapped.
        simplePagerTitleView.setTag(R.id.bgm_tab_index, index)
        return simplePagerTitleView
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // The line is 4dp high and 6dp wide with a 2dp corner radius, each converted to pixels for
        // the given context.
        indicator.lineHeight = ScreenUtils.dpToPx(context, 4f).toFloat()
        indicator.lineWidth = ScreenUtils.dpToPx(context, 6f).toFloat()
        indicator.roundRadius = ScreenUtils.dpToPx(context, 2f).toFloat()
        // The start edge accelerates and the end edge decelerates with factor 2.0.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.WHITE)
        return indicator
    }

    override fun onClick(view: View?) {
        if (view !is SimplePagerTitleView) return
        if (mTabListener == null) return
        // A click is ignored if the view has no Int tag under bgm_tab_index, or if it is not a
        // SimplePagerTitleView.
        val tag_obj = view.getTag(R.id.bgm_tab_index) ?: return
        if (tag_obj !is Int) return
        mTabListener?.onTabClick(tag_obj)
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        mTabListener = listener
    }

}
