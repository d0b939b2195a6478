/*
 * Shows a full-screen dialog where the user picks background music from tabbed pages, or chooses
 * to use none. On creation it sets its style, registers on the EventBus and reports an exposure.
 * Once the view exists it binds the widgets and hands itself to the presenter. After the activity
 * is created it asks the presenter for tabs, and the success callback builds the indicator and
 * pager from them. Clicks and bus events end in dismiss(), and onDestroy unregisters from the bus
 * and releases the presenter and navigator.
 */
package com.wellara.assassin.song.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.support.v4.view.ViewPager
import com.wellara.assassin.R
import com.wellara.assassin.base.dialog.BaseDialogFragment
import com.ralmevia.common.magic_indicator.MagicIndicator
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.queen.song.adapter.BgmIndicatorAdapter
import com.wellara.assassin.song.adapter.BgmPagerAdapter
import com.ralmevia.queen.song.bgm.BgmPagerContract
import com.ralmevia.queen.song.bgm.BgmPagerPresenterImpl
import com.ralmevia.queen.song.entity.BgmTabEntity
import com.ralmevia.queen.song.event.SelectBgmEvent
import com.ralmevia.queen.song.event.UnUseBgmEvent
import com.ralmevia.queen.song.manager.BgmStatusManager
import com.ralmevia.queen.song.manager.BgmTrackers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BgmPagerFragment : BaseDialogFragment(), View.OnClickListener, BgmPagerContract.BgmPagerView {

    private val mPresenter: BgmPagerPresenterImpl = BgmPagerPresenterImpl()
    private var mViewPager: ViewPager? = null
    private var mIndicator: MagicIndicator? = null
    private var mCloseBtn: ImageView? = null
    private var mLoading: ProgressBar? = null
    /**
     * 不使用视图
     */
    private var mUnuseBtn: LinearLayout? = null
    private var mIndicatorAdapter: BgmIndicatorAdapter? = null

    private var mNavigator: CommonNavigator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen)
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below can only
        // be called between those two points.
        EventBus.getDefault().register(this)
        BgmTrackers.bgmPageExposure()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bg_songs_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view.findViewById(R.id.bg_song_view_pager)
        mIndicator = view.findViewById(R.id.magic_indicator)
        mCloseBtn = view.findViewById(R.id.close)
        mLoading = view.findViewById(R.id.bgm_loading_view)
        mUnuseBtn = view.findViewById(R.id.bgm_unuse_btn)

        mCloseBtn?.setOnClickListener(this)
        mUnuseBtn?.setOnClickListener(this)
        // The presenter gets this view only after the widgets are bound, because its success
        // callback builds pages into them.
        mPresenter.setBgmPagerView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The tab request runs after onViewCreated has given the presenter this view.
        mPresenter.requestBgmPager()
    }

    /**
     * The indicator and the pager are built from the same tabData, so tab i in the strip matches
     * page i. ViewPagerHelper.bind keeps the strip in step with swipes, and a tab click jumps to
     * its page without animation.
     */
    private fun initView(context: Context?, tabData: ArrayList<BgmTabEntity>, defaultTab: Int) {
        mNavigator = CommonNavigator(context)
        mIndicatorAdapter = BgmIndicatorAdapter(tabData)
        mIndicator?.navigator = mNavigator
        mNavigator?.adapter = mIndicatorAdapter
        mIndicatorAdapter?.setOnTabClickListener(object : BgmIndicatorAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                mViewPager?.setCurrentItem(index, false)
            }
        })
        ViewPagerHelper.bind(mIndicator, mViewPager)
        mViewPager?.adapter = BgmPagerAdapter(tabData, childFragmentManager)
        // Keeps every page alive once created. With 4 tabs the limit is 3. A single tab gives 0,
        // which ViewPager raises to its default of 1.
        mViewPager?.offscreenPageLimit = tabData.size - 1
        mViewPager?.currentItem = defaultTab
    }

    fun setParams(tabId: Int, bgmId: Long, lyricId: Long, contentType: Int) {
        mPresenter.setParams(tabId, bgmId, lyricId, contentType)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bgm_unuse_btn -> {
                BgmTrackers.unUseClick(BgmStatusManager.getInstance().lyricId)
                // The download id is reset to -1. Then a SelectBgmEvent with a null bgm and the
                // default tab id is posted.
                BgmStatusManager.getInstance().currentDownId = -1L
                EventBus.getDefault().post(SelectBgmEvent(null, BgmStatusManager.getInstance().defaultTabId))
                // This dialog's own handler ignores a null bgm, so the unuse path has to dismiss
                // explicitly.
                dismiss()
            }
            R.id.close -> {
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectBgmEvent(event: SelectBgmEvent) {
        // Only an event that carries a bgm closes the dialog. A null bgm, as the unuse button
        // posts, leaves it open here.
        if (event.mBgm != null) {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnuseBgmEvent(event: UnUseBgmEvent) {
        dismiss()
    }

    override fun requestBgmPagerSuccess(tabData: ArrayList<BgmTabEntity>, defaultTab: Int) {
        // With an empty tab list, initView is skipped and the dialog shows no pages.
        if (tabData.size == 0) {
            return
        }
        initView(context, tabData, defaultTab)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The presenter and navigator are released after unregistering from the bus, so no event
        // handler runs during teardown.
        mPresenter.release()
        mNavigator?.release()
    }

    fun showLoading() {
        // showLoading and closeLoading only toggle this bar. GONE also removes it from layout,
        // unlike INVISIBLE.
        mLoading?.visibility = View.VISIBLE
    }

    fun closeLoading() {
        mLoading?.visibility = View.GONE
    }
}
