/*
 * Full-screen dialog fragment that pages through child fragments in a ViewPager, with a tab strip
 * above it. tabFragments supplies the pages and tabIndicators the titles. Both ContentPagerAdapter
 * and the navigator adapter read these lists by index, so entry i of each list must describe the
 * same tab. onViewCreated sets the pager adapter, builds the title views and the line indicator,
 * attaches them to the MagicIndicator, and binds the strip to the pager so that tabs and pages
 * stay in step.
 */
package com.wellara.assassin.song

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.wellara.assassin.R
import com.wellara.assassin.base.dialog.BaseDialogFragment
import com.ralmevia.common.magic_indicator.MagicIndicator
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.ralmevia.queen.util.ScreenUtils

class BgSongsDialog : BaseDialogFragment() {

    /**
     * Pages in tab order; its size sets the pager's page count.
     */
    private var tabFragments = mutableListOf<Fragment>()

    /**
     * Tab titles indexed in step with tabFragments. Its size sets how many title views the
     * navigator builds, and getPageTitle reads it by pager position.
     */
    private var tabIndicators = mutableListOf<String>()

    /**
     * Built on first use in onViewCreated, after the fragment is attached and context is set.
     */
    private val commonNavigator by lazy { CommonNavigator(context) }

    companion object {
        fun newInstance(): BgSongsDialog {
            return BgSongsDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog frame, so the inflated layout draws directly with the
        // Holo Light theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       // attachToRoot is false because the fragment manager adds the returned view itself.
       return inflater.inflate(R.layout.bg_songs_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fm = this.childFragmentManager
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the host activity.
        var contentAdapter = ContentPagerAdapter(fm)
        val vp = requireView().findViewById<ViewPager>(R.id.song_vp)
        vp.adapter = contentAdapter
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabIndicators.size
            }

            // Called for each index from 0 up to getCount. The normal and selected colors are the
            // same, so the selected tab is shown only by the indicator line.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabIndicators[index]
                simplePagerTitleView.textSize = 26f
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                simplePagerTitleView.gravity = Gravity.BOTTOM
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // Tapping a title selects the page at the same index, which relies on the two
                // lists staying aligned.
                simplePagerTitleView.setOnClickListener {
                    val vp = requireView().findViewById<ViewPager>(R.id.song_vp)
                    vp.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Line size, corner radius and the margin below are given in dp and passed through
                // ScreenUtils.dpToPx for this context.
                indicator.lineHeight = ScreenUtils.dpToPx(context, 4f).toFloat()
                indicator.lineWidth = ScreenUtils.dpToPx(context, 6f).toFloat()
                indicator.roundRadius = ScreenUtils.dpToPx(context, 2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#333333"))
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.bottomMargin = ScreenUtils.dpToPx(context, 8f)

                indicator.layoutParams = params
                return indicator
            }
        }

        val chat_tab = requireView().findViewById<MagicIndicator>(R.id.chat_tab)
        // Assigning the navigator attaches the title views and indicator built above to the tab
        // strip.
        chat_tab.navigator = commonNavigator
        //与viewPager 绑定
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.chat_tab),
            requireView().findViewById<ViewPager>(R.id.song_vp)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so it reads the dialog's own lists. FragmentPagerAdapter keeps fragments it
     * has already created in the child manager and calls getItem only for positions not yet added.
     */
    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


        override fun getItem(position: Int): Fragment {
            return tabFragments[position]
        }

        override fun getCount(): Int {
            return tabFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Indexes tabIndicators by pager position, so it fails if that list is shorter than
            // tabFragments.
            return tabIndicators[position]
        }
    }

}
