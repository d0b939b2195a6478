/*
 * A full-screen dialog that shows background-music tabs and closes once a choice is made. onCreate
 * registers it with EventBus, and onViewCreated binds the views and gives the fragment to the
 * presenter as its view. onActivityCreated asks the presenter for the tab data, and the presenter
 * answers through requestBgmPagerSuccess, which builds the indicator and pager. The dialog closes
 * on the close or no-music buttons, or when a SelectBgmEvent with a track or an UnUseBgmEvent
 * arrives. onDestroy unregisters from EventBus and releases the presenter and navigator.
 */
package com.ralmevia.queen.song.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.ralmevia.common.magic_indicator.MagicIndicator
import com.ralmevia.common.magic_indicator.ViewPagerHelper
import com.ralmevia.common.magic_indicator.buildins.commonnavigator.CommonNavigator
import com.ralmevia.queen.R
import com.ralmevia.queen.base.dialog.BaseDialogFragment
import com.ralmevia.queen.song.adapter.BgmIndicatorAdapter
import com.ralmevia.queen.song.adapter.BgmPagerAdapter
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

/**
 * 库内歌曲
 */
open class BgmPagerFragment : BaseDialogFragment(), View.OnClickListener, BgmPagerContract.BgmPagerView {

    private var mViewPager: ViewPager? = null

    private var mIndicator: MagicIndicator? = null

    private var mIndicatorAdapter: BgmIndicatorAdapter? = null

    private var mCloseBtn: ImageView? = null

    private var mNavigator: CommonNavigator? = null

    /**
     * The presenter is created with the fragment, gets this view in onViewCreated and is released
     * in onDestroy.
     */
    private val mPresenter: BgmPagerPresenterImpl = BgmPagerPresenterImpl()

    private var mLoading: ProgressBar? = null

    private var mUnuseBtn: LinearLayout? = null

    override fun onCreate(saveInstance: Bundle?) {
        super.onCreate(saveInstance)
        setStyle(1, R.style.DialogFullScreen)
        // This registration is undone only in onDestroy, so both subscriber methods can fire for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this)
        BgmTrackers.bgmPageExposure()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bg_songs_layout, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewPager = view.findViewById(com.wellara.assassin.R.id.song_vp)
        mIndicator = view.findViewById(com.wellara.assassin.R.id.chat_tab)
        mCloseBtn = view.findViewById(com.wellara.assassin.R.id.close)
        mLoading = view.findViewById<ProgressBar>(R.id.bgm_loading_view)
        mUnuseBtn = view.findViewById<LinearLayout>(R.id.bgm_unuse_btn)

        mCloseBtn?.setOnClickListener(this)
        mUnuseBtn?.setOnClickListener(this)

        // The view must be attached before onActivityCreated calls requestBgmPager, because the
        // result comes back through requestBgmPagerSuccess on this object.
        mPresenter.setBgmPagerView(this)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // 获取BGM_PAGER数据
        mPresenter.requestBgmPager()
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context?, tabDataList: ArrayList<BgmTabEntity>, index: Int) {
        // The indicator gets its navigator before the navigator gets its adapter. Tab clicks move
        // the pager without animation, and ViewPagerHelper keeps the indicator following page
        // swipes.
        mNavigator = CommonNavigator(context)
        mIndicatorAdapter = BgmIndicatorAdapter(tabDataList)
        mIndicator?.setNavigator(mNavigator)
        mNavigator?.adapter = mIndicatorAdapter
        mIndicatorAdapter?.setOnTabClickListener(object : BgmIndicatorAdapter.OnTabClickListener {
            override fun onTabClick(index: Int) {
                mViewPager?.setCurrentItem(index, false)
            }
        })

        ViewPagerHelper.bind(mIndicator, mViewPager)
        mViewPager?.adapter = BgmPagerAdapter(tabDataList, childFragmentManager)
        // Keeps every tab page alive. With 4 tabs the limit is 3, so no tab fragment is dropped
        // while switching.
        mViewPager?.offscreenPageLimit = tabDataList.size - 1
        // The presenter supplies this index, and it picks the first tab shown.
        mViewPager?.currentItem = index
    }

    /**
     * Only hands the ids to the presenter; this fragment keeps none of them.
     */
    fun setParams(tabId: Int, bgmId: Long, lyricId: Long, content_type: Int) {
        mPresenter.setParams(tabId, bgmId, lyricId, content_type)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bgm_unuse_btn -> {
                // 不使用背景音乐
                BgmTrackers.unUseClick(BgmStatusManager.getInstance().lyricId)
                // This SelectBgmEvent carries a null track, so this fragment's own
                // onSelectBgmEvent ignores it, and the dismiss() below closes the dialog instead.
                BgmStatusManager.getInstance().currentDownId = -1L
                // 发送EventBus
                EventBus.getDefault().post(SelectBgmEvent(null, BgmStatusManager.getInstance().defaultTabId))
                dismiss()
            }
            com.wellara.assassin.R.id.close -> dismiss()
        }
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectBgmEvent(event: SelectBgmEvent) {
        // 关闭播放面板
        if (event.mBgm != null) {
            dismiss()
        }
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnuseBgmEvent(event: UnUseBgmEvent) {
        // 关闭播放面板
        dismiss()
    }

    override fun requestBgmPagerSuccess(tabDataList: ArrayList<BgmTabEntity>, index: Int) {
        // With an empty list, initView never runs, so no navigator, adapter or pager pages are set
        // up.
        if (tabDataList.size == 0)
            return
        initView(context, tabDataList, index)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPresenter.release()
        // mNavigator is null if the tab data never arrived, so the ?. skips release in that case.
        mNavigator?.release()
    }

    /**
     * GONE on close removes the bar from the layout as well as hiding it.
     */
    fun showLoading() {
        mLoading?.visibility = View.VISIBLE
    }

    fun closeLoading() {
        mLoading?.visibility = View.GONE
    }
}
