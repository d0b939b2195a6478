/*
 * Splits a flat gift list into pages of up to eight items and backs a pager with one GiftPageView
 * per page. setData rebuilds the pages and views together, marks the last chosen gift as selected,
 * reports it to the listener and notifies the pager. instantiateItem reuses the view built for
 * that position and wires its tap callback. Selection state lives in the GiftModel flags and in
 * GiftManager2.chooseGiftPosition as a flat index. Theme and gift param are stored so that pages
 * shown later pick them up.
 */
package com.ralmevia.queen.gift.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.ralmevia.queen.gift.GiftManager2
import com.ralmevia.queen.gift.GiftRouter.GiftParam
import com.ralmevia.queen.gift.Theme
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.model.GiftModel
import com.ralmevia.queen.gift.view.GiftPageView
import com.quavatro.ingkee.logger.Logger

class GiftPagerAdapter(
    private val giftSelectedListener: (GiftEntity) -> Unit,
    private val context: Context
) : PagerAdapter() {

    /**
     * Page size; item s on page p maps to flat index p * 8 + s.
     */
    val maxItemsPerPage = 8

    private var type = 0
    private var giftParam: GiftParam? = null
    private var theme = Theme.LIGHT
    /**
     * One list per page, each a subList of the model list built in the last setData.
     */
    private var pageDataList = ArrayList<List<GiftModel>>()
    /**
     * Runs parallel to pageDataList: views[i] shows pageDataList[i], and setData rebuilds both in
     * the same loop.
     */
    private val views = ArrayList<GiftPageView>()

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        return view == obj
    }

    override fun getCount(): Int {

        return pageDataList.size
    }

    override fun getItemPosition(`object`: Any): Int {

        // For type 7 every page is reported as changed, so notifyDataSetChanged rebuilds all of
        // them; for other types existing pages are kept.
        return if (type == 7) POSITION_NONE else POSITION_UNCHANGED
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // Views are created in setData, not here, so position must be below views.size.
        val giftPageView = views[position]
        giftPageView.setTheme(theme)
        giftPageView.setGiftParam(giftParam)
        giftPageView.setDataAndViews(pageDataList[position], type)
        giftPageView.setSelectListener { selectPosition, giftEntity ->
            //选中item的位置，gift在所有礼物中的位置
            val index = position * maxItemsPerPage + selectPosition
            GiftManager2.chooseGiftPosition = index
            onGiftItemSelect(position, selectPosition, giftEntity)
        }
        container.addView(giftPageView)
        Logger.log("shf", "instantiateItem, position = $position")
        return giftPageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        Logger.log("shf", "destroyItem, position = $position")
        if (obj is GiftPageView) {
            // The page stays in views, so instantiateItem finds it again at the same position.
            container.removeView(obj)
        } else {
            super.destroyItem(container, position, obj)
        }
    }

    /**
     * 设置数据
     */
    fun setData(dataList: List<GiftEntity>, type: Int) {

        this.type = type
        // Returning here keeps the earlier pages on screen and avoids reading dataList[0] below;
        // type has already been changed.
        if (dataList.isEmpty()) {
            return
        }
        pageDataList.clear()
        views.clear()

        //上次选中的礼物
        val chooseGiftIndex = if (GiftManager2.chooseGiftPosition < dataList.size) GiftManager2.chooseGiftPosition else 0

        val modelList = dataList.mapIndexed { index, giftEntity ->
            GiftModel(giftEntity, index == chooseGiftIndex)
        }
        var i = 0
        while (i < modelList.size) {
            // For example, 19 gifts give the slices 0..8, 8..16 and 16..19, so the last page holds
            // 3.
            val toIndex = (i + maxItemsPerPage).coerceAtMost(modelList.size)
            pageDataList.add(modelList.subList(i, toIndex))
            views.add(GiftPageView(context))
            i += maxItemsPerPage
        }
        //默认选中上次选中的礼物
        giftSelectedListener.invoke(dataList[chooseGiftIndex])

        notifyDataSetChanged()
    }

    /**
     * 更改主题
     */
    fun updateTheme(theme: Theme) {

        this.theme = theme
        // This updates only views that already exist; the stored theme covers pages instantiated
        // later.
        views.forEach { view ->
            view.setTheme(theme)
        }
    }

    /**
     * 更新礼物的付费等参数
     */
    fun updateGiftParam(giftParam: GiftParam) {

        this.giftParam = giftParam
        views.forEach { view ->
            view.setGiftParam(giftParam)
        }
    }

    private fun onGiftItemSelect(position: Int, selectPosition: Int, giftEntity: GiftEntity) {

        updateSelection(position, selectPosition)
        giftSelectedListener(giftEntity)
    }

    /**
     * 更改礼物的选中状态
     * @param position 第几页
     * @param selectPosition 选中的第几个item
     */
    private fun updateSelection(position: Int, selectPosition: Int) {

        // Every flag is rewritten, so only the model at (position, selectPosition) stays selected
        // across all pages.
        pageDataList.forEachIndexed { pos, giftModels ->
            giftModels.forEachIndexed { selectPos, giftModel ->
                giftModel.isSelected = (pos == position && selectPos == selectPosition)
            }
        }
        // The new flags are pushed to every page view, including views not currently attached to
        // the pager.
        views.forEachIndexed { index, giftPageView ->
            giftPageView.updateSelectStatus(pageDataList[index])
        }
    }
}
