/*
 * Shows a paged grid of gifts that is either the gift list for a business type (type 6) or the
 * user's bag (type 7), with a page indicator and an empty placeholder. The host constructs it with
 * a type, then must call init, which applies the theme colours and starts the load. Loaders report
 * back through GiftListListener, and onReceiveGiftDatas fills the pager adapter and moves to the
 * page of the remembered position. Selections made in the adapter are kept in giftToPresent and
 * read through selectGift, while SendBtnCallBack lets the host enable or disable its send button.
 */
package com.ralmevia.queen.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralmevia.queen.gift.GiftManager
import com.ralmevia.queen.gift.GiftManager2
import com.ralmevia.queen.gift.GiftRouter
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.Theme
import com.ralmevia.queen.gift.adapter.GiftPagerAdapter
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.getGiftGridContainerHeight
import com.ralmevia.queen.gift.listener.GiftListListener
import com.ralmevia.queen.gift.widget.ViewPagerIndicator
import kotlinx.android.synthetic.main.widget_gift_panel_view.view.*

@SuppressLint("ViewConstructor")
class GiftPanelView @JvmOverloads constructor(context: Context, type: Int, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // The adapter's click callback is the only place giftToPresent is assigned, so the selection
    // follows whatever the pager reports.
    private val adapter = GiftPagerAdapter({ gifSelected: GiftEntity -> giftToPresent = gifSelected }, context)
    private var type: Int = 0
    private var giftToPresent: GiftEntity? = null
    private var theme = Theme.LIGHT
    // Set only in init; fetchGiftData reads buzType from it, so the load must not run before init.
    private lateinit var giftParam: GiftRouter.GiftParam
    var sendBtnCallBack : SendBtnCallBack? = null

    init {
        View.inflate(context, R.layout.widget_gift_panel_view, this)
        this.type = type
        initView()
    }

    private fun onReceiveGiftDatas(giftData: List<GiftEntity>) {
        adapter.setData(giftData, type)
        if (!giftData.isEmpty()) {
            val id = GiftManager2.chooseGiftPosition
            val size = giftData.size
            // An out-of-range remembered position falls back to 0; for example, 35 with 30 gifts
            // gives page 0, while 19 gives page 2 after the division below.
            val position = if (id < (size)) {
                GiftManager2.chooseGiftPosition
            } else {
                0
            }
            // Integer division by 8 turns a gift position into a page index; an empty list skips
            // this and leaves the current page unchanged.
            val pos = position / 8
            viewPager.setCurrentItem(pos,false)
        }
    }

    fun init(theme: Theme, giftParam: GiftRouter.GiftParam) {
        this.theme = theme
        this.giftParam = giftParam
        pagerIndicator.setDefaultColor(resources.getColor(theme.indicatorUnSelectedColorId()))
        pagerIndicator.setSelectedColor(resources.getColor(theme.indicatorSelectedColorId()))
        adapter.updateTheme(theme)
        adapter.updateGiftParam(giftParam)
        initEmptyUI(theme)
        // The fetch runs last so that the theme and giftParam are already in the adapter when the
        // data arrives.
        fetchGiftData()
    }

    private fun initEmptyUI(theme: Theme){
        empty_img.setImageResource(theme.emptyImageId())
        empty_tv.setTextColor(resources.getColor(theme.emptyTextId()))
    }

    private fun initView() {
        viewPager.layoutParams.height = getGiftGridContainerHeight(context)
        viewPager.adapter = adapter
        // The indicator's page count is refreshed on every adapter data change, including each
        // setData call.
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                pagerIndicator.setPageCount(adapter.count)

            }
        })
        pagerIndicator.setViewPager(viewPager)
    }

    // type 6 loads the gift list of the current business type, type 7 loads the bag gifts
    private fun fetchGiftData() {
        when (type) {
            6 -> {
                GiftManager.getInstance().loadGifts(giftParam.buzType, object : GiftListListener {
                    override fun onLoadStarted() {

                    }

                    override fun onGiftsAppended(giftList: MutableList<GiftEntity>?) {

                    }

                    // A null list is ignored, so the view and button keep their previous state; an
                    // empty list still shows the gift wall rather than the placeholder.
                    override fun onGiftsLoaded(giftList: MutableList<GiftEntity>?) {
                        giftList?.let {
                            onReceiveGiftDatas(it)
                            showGiftWallUI()
                            sendBtnCallBack?.refreshBtnStatus(true, type)
                        }
                    }

                })
            }
            7 -> {
                getBagGift(true)
            }
        }
    }

    // Public so the host can reload the bag; when isFirst is false, setSendStatus is also called
    // as the reload starts.
    fun getBagGift(isFirst: Boolean) {
        GiftManager.getInstance().loadMyBagList(object : GiftListListener {
            override fun onLoadStarted() {
                // During a bag load the placeholder is shown and the send button is disabled until
                // onGiftsLoaded arrives with a non-null list.
                showEmptyUi()
                sendBtnCallBack?.refreshBtnStatus(false, type)
                if(!isFirst) sendBtnCallBack?.setSendStatus()
            }

            override fun onGiftsAppended(giftList: MutableList<GiftEntity>?) {
            }

            override fun onGiftsLoaded(giftList: MutableList<GiftEntity>?) {
                giftList?.let {
                    onReceiveGiftDatas(it)
                    showGiftWallUI()
                    sendBtnCallBack?.refreshBtnStatus(true, type)
                }
            }

        })
    }

    // Null until the adapter reports a selection; it is not cleared when the data is reloaded.
    val selectGift: GiftEntity? get() {
        return giftToPresent
    }

    val giftType: Int? get() {
        return type
    }

    private fun showGiftWallUI() {
        gift_wall.visibility = View.VISIBLE
        empty.visibility = View.GONE
    }

    private fun showEmptyUi() {
        gift_wall.visibility = View.GONE
        empty.visibility = View.VISIBLE
    }

    interface SendBtnCallBack {
        fun refreshBtnStatus(isClick: Boolean, type: Int)
        fun setSendStatus()
    }
}
