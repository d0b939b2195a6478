/*
 * Hosts a three-tab pager of search result lists and decides which tab runs a search for the
 * latest keyword. The tab strip is built in initTab, and the pager with its child fragments in
 * initFragment; both run from onViewCreated after the two views are looked up. setKeywordData only
 * stores the keyword. A search starts when the fragment is shown again through onHiddenChanged, or
 * when a page is selected by swipe or title click through onPageSelected. Positions 0, 1 and 2
 * mean song, singer and lyric in the title list, the fragment list and the hard-coded indexes
 * alike.
 */
package com.wellara.assassin.search.fragment

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.wellara.assassin.R
import com.ralmevia.queen.base.BaseFragment
import com.wellara.assassin.chat.view.ScaleBadgePagerTitleView
import com.ralmevia.common.magic_indicator.MagicIndicator
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.ralmevia.queen.util.ScreenUtils

/**
 * Search result screen with song, singer and lyric tabs, each backed by a [ConditionChildFragment].
 */
class ConditionFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    private var mViewPager: ViewPager? = null

    private var mTab: MagicIndicator? = null

    /**
     * Direct references to the children are used for reset and search; the same instances also sit
     * in tabFragments, which the pager adapter reads.
     */
    private var mSongFragment: ConditionChildFragment? = null

    private var mSingerFragment: ConditionChildFragment? = null

    private var mLyricFragment: ConditionChildFragment? = null

    /**
     * Pager content in position order, kept aligned with tabIndicators and with the indexes used
     * in changeTabByType and requestDataByPosition.
     */
    private var tabFragments: MutableList<ConditionChildFragment>? = null

    private var tabIndicators: MutableList<String>? = null

    private var commonNavigator: CommonNavigator? = null

    /**
     * Latest keyword and type from setKeywordData; while it is null, no search runs.
     */
    private var data: KeywordModel.Data? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_condition, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    /**
     * Both views are looked up first because initTab binds and clicks through mViewPager, and
     * initFragment sets its adapter.
     */
    private fun initView(view: View) {
        mTab = view.findViewById(R.id.condition_tab_view)
        mViewPager = view.findViewById(R.id.condition_view_pager)
        initTab()
        initFragment()
    }

    private fun initTab() {
        tabIndicators = mutableListOf()
        tabIndicators!!.add(getString(R.string.search_song))
        tabIndicators!!.add(getString(R.string.search_singer))
        tabIndicators!!.add(getString(R.string.search_lyric))
        commonNavigator = CommonNavigator(activity)
        commonNavigator!!.setAdjustMode(true)
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows tabIndicators, so adding a title adds a tab; it is 0 if
                // the list is null.
                return if (tabIndicators == null) 0 else tabIndicators!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val badgePagerTitleView = ScaleBadgePagerTitleView(context)

                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabIndicators!![index]
                // Padding is given in raw pixels, while the text size below is in dp.
                simplePagerTitleView.setPadding(30, 5, 30, 2)
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.color_FF999999))
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.color_FF333333))
                // Clicking a title moves the pager, and the resulting onPageSelected call starts
                // that tab's search.
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mViewPager!!.currentItem = index
                    }
                })

                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView)

                return badgePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.apply {
                    // Every indicator size is converted from dp to pixels with ScreenUtils before
                    // being applied.
                    setYOffset(ScreenUtils.dpToPx(context, 10f).toFloat())
                    setMode(2)
                    setLineHeight(ScreenUtils.dpToPx(context, 3f).toFloat())
                    setLineWidth(ScreenUtils.dpToPx(context, 8f).toFloat())
                    setRoundRadius(ScreenUtils.dpToPx(context, 2f).toFloat())
                    setStartInterpolator(AccelerateInterpolator())
                    setEndInterpolator(DecelerateInterpolator(2.0f))
                    setColors(this@ConditionFragment.resources.getColor(R.color.colorPrimary))
                }
                return indicator
            }

        })
        mTab!!.setNavigator(commonNavigator)
        ViewPagerHelper.bind(mTab, mViewPager)
    }

    private fun initFragment() {
        tabFragments = mutableListOf()
        // The type strings passed here match the type values that changeTabByType compares
        // against.
        mSongFragment = ConditionChildFragment.newInstance("song")
        mSingerFragment = ConditionChildFragment.newInstance("singer")
        mLyricFragment = ConditionChildFragment.newInstance("lyric")
        tabFragments!!.add(mSongFragment!!)
        tabFragments!!.add(mSingerFragment!!)
        tabFragments!!.add(mLyricFragment!!)
        val contentPagerAdapter = ContentPagerAdapter(childFragmentManager)
        mViewPager!!.adapter = contentPagerAdapter
        // A limit of 3 keeps neighbouring pages alive as the user moves between the three tabs, so
        // reset and search reach existing children.
        mViewPager!!.offscreenPageLimit = 3
        mViewPager!!.addOnPageChangeListener(this)
    }

    /**
     * Only stores the data. No search runs until the fragment is next shown or a page is selected.
     */
    fun setKeywordData(data: KeywordModel.Data) {
        this.data = data
    }

    /**
     * Uses ?. so children that are not yet created are skipped.
     */
    private fun resetAllFragment() {
        mSongFragment?.reset()
        mSingerFragment?.reset()
        mLyricFragment?.reset()
    }

    /**
     * Picks the tab from type; any value other than lyric or singer, including null, goes to the
     * song tab. If that tab is already current, the search runs here, because ViewPager reports no
     * selection when currentItem is set to the current page. Otherwise moving the pager lets
     * onPageSelected run the search. Example: type singer while page 0 shows sets currentItem to
     * 1, and then onPageSelected(1) calls mSingerFragment.search.
     */
    private fun changeTabByType() {
        data?.run {
            // An empty or null keyword stops here, with no tab change and no search.
            if (TextUtils.isEmpty(data?.keyword)) {
                return
            }
            when (this.type) {
                "lyric" -> {
                    if (mViewPager!!.currentItem == 2) {
                        mLyricFragment!!.search(keyword!!)
                    } else {
                        mViewPager!!.currentItem = 2
                    }
                }
                "singer" -> {
                    if (mViewPager!!.currentItem == 1) {
                        mSingerFragment!!.search(keyword!!)
                    } else {
                        mViewPager!!.currentItem = 1
                    }
                }
                else -> {
                    if (mViewPager!!.currentItem == 0) {
                        mSongFragment!!.search(keyword!!)
                    } else {
                        mViewPager!!.currentItem = 0
                    }
                }
            }
        }
    }

    /**
     * Maps a selected page to its child's search. Positions outside 0 to 2 do nothing, and an
     * empty keyword means no search.
     */
    private fun requestDataByPosition(position: Int) {
        data?.run {
            if (TextUtils.isEmpty(data?.keyword)) {
                return
            }
            when (position) {
                0 -> mSongFragment!!.search(keyword!!)
                1 -> mSingerFragment!!.search(keyword!!)
                2 -> mLyricFragment!!.search(keyword!!)
                else -> {
                }
            }
        }
    }

    /**
     * Scroll callbacks are unused; only onPageSelected drives searching.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Called when the fragment is shown or hidden: hiding clears every child, and showing switches
     * to the tab for the stored type and searches.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            resetAllFragment()
        } else {
            changeTabByType()
        }
    }

    /**
     * Fires for swipes, title clicks and the currentItem changes made in changeTabByType.
     */
    override fun onPageSelected(position: Int) {
        requestDataByPosition(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Serves the prebuilt fragments in list order rather than creating one per position, and takes
     * titles from tabIndicators, so both lists need the same length.
     */
    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return tabFragments!![position]
        }

        override fun getCount(): Int {
            return tabFragments!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabIndicators!![position]
        }
    }


}
