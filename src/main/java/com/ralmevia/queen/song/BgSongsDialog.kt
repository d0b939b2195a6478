/*
 * Shows a frameless dialog with a swipeable pager of song pages and a row of tab titles above it.
 * The pager's pages come from tabFragments and the tab titles from tabIndicators, matched by
 * position. In onViewCreated the pager gets its adapter and the indicator gets its navigator. The
 * two are then bound, so swiping the pager moves the tab marker and tapping a title turns the
 * pager.
 */
package com.ralmevia.queen.song

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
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
import com.ralmevia.common.magic_indicator.MagicIndicator
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.BaseDialogFragment
import com.ralmevia.queen.util.ScreenUtils

class BgSongsDialog : BaseDialogFragment() {
    /**
     * Built on first use in onViewCreated, after the fragment is attached and context is set; the
     * navigator's own title and indicator callbacks receive a context separately.
     */
    private val commonNavigator by lazy { CommonNavigator(context) }
    /**
     * Tab titles by position. The navigator takes its tab count from this list, while the pager
     * takes its count from tabFragments. Keep both lists the same length and order, or a title and
     * page will mismatch or an index will fall out of range.
     */
    private var tabIndicators: MutableList<String> = mutableListOf()
    /**
     * Page fragments by position. FragmentPagerAdapter.getItem hands back the stored instance
     * itself, so each entry must be a distinct fragment.
     */
    private var tabFragments: MutableList<Fragment> = mutableListOf()

    companion object {
        fun newInstance(): BgSongsDialog =
            BgSongsDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog's frame and title, and the Holo Light theme sets the
        // window's look.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bg_songs_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the child fragment manager so the page fragments are nested under this dialog and
        // follow its lifecycle.
        val contentPagerAdapter = ContentPagerAdapter(childFragmentManager)
        val vpSong:ViewPager = requireView().findViewById(R.id.song_vp)
        vpSong.adapter = contentPagerAdapter

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabIndicators.size
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val simplePagerTitleView =
                    SimplePagerTitleView(
                        context
                    )
                simplePagerTitleView.text = tabIndicators[position]
                simplePagerTitleView.textSize = 26f
                simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                simplePagerTitleView.gravity = Gravity.BOTTOM
                // Normal and selected colours are the same, so only the indicator line shows which
                // tab is current.
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Looks the pager up again when tapped rather than capturing it. It then
                        // jumps to the position captured when this title view was built.
                        val vpSong:ViewPager = this@BgSongsDialog.requireView().findViewById(R.id.song_vp)
                        vpSong.currentItem = position
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // With MODE_EXACTLY the line is drawn at the fixed lineWidth set below rather than
                // spanning the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = ScreenUtils.dpToPx(context, 4f).toFloat()
                indicator.lineWidth = ScreenUtils.dpToPx(context, 6f).toFloat()
                indicator.roundRadius =
                    ScreenUtils.dpToPx(context, 2f).toFloat()
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and then shrink as it slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#333333"))

                val layoutParams =
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = ScreenUtils.dpToPx(context, 8f)
                indicator.layoutParams = layoutParams
                return indicator
            }
        }
        val chatTab = requireView().findViewById<MagicIndicator>(R.id.chat_tab)
        chatTab.navigator = commonNavigator
        // Forwards the pager's scroll and page-change events to the indicator, so swipes move the
        // line in step. This is the other direction of the click handler above.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.chat_tab),
                requireView().findViewById(R.id.song_vp))

    }



    /**
     * Inner so it can read the dialog's tabFragments and tabIndicators directly.
     */
    inner class ContentPagerAdapter :
        FragmentPagerAdapter {

        constructor(fm: FragmentManager) : super(fm)

        override fun getItem(position: Int): Fragment {
            return tabFragments[position]
        }

        override fun getCount(): Int {
            return tabFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns the title at the same position from tabIndicators, so that list needs an
            // entry for every page.
            return tabIndicators.get(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
