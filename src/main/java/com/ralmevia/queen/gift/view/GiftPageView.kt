/*
 * Shows one page of gift cells, creating a GiftCellView for each GiftModel and passing clicks to
 * an index-based listener. setDataAndViews first clears the old page, then keeps itemViews and
 * giftDatas in step, so index i means the same gift in both lists. updateSelectStatus and setTheme
 * later update the existing cells in place. A theme set before setDataAndViews is also applied to
 * cells built afterwards.
 */
package com.ralmevia.queen.gift.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import com.ralmevia.common.util.DisplayUtil
import com.ralmevia.queen.gift.GiftRouter
import com.ralmevia.queen.gift.R
import com.ralmevia.queen.gift.Theme
import com.ralmevia.queen.gift.entity.GiftEntity
import com.ralmevia.queen.gift.getCellViewHeight
import com.ralmevia.queen.gift.getCellViewWidth
import com.ralmevia.queen.gift.model.GiftModel
import com.ralmevia.track.Trackers
import com.ralmevia.track.codegen.TrackBjGiftwallChoosegiftClick

internal class GiftPageView(context: Context, attrs: AttributeSet? = null): GiftFlowLayout(context, attrs) {

    private val itemViews = ArrayList<GiftCellView>()
    private val giftDatas = java.util.ArrayList<GiftModel>()

    companion object {
        const val COLUMNS = 4
        const val ROWS = 2
        const val PADDING_HORIZONTAL_DP = 1f
    }

    private var theme = Theme.LIGHT

    private var type = 0

    private var giftParam: GiftRouter.GiftParam? = null

    init {
        // The dp value is converted to pixels and used as padding on the left and right only.
        DisplayUtil.dip2px(context, PADDING_HORIZONTAL_DP).let {
            setPadding(it, 0, it, 0)
        }
    }

    fun setGiftParam(giftParam: GiftRouter.GiftParam?) {
        this.giftParam = giftParam
    }

    fun setDataAndViews(giftList: List<GiftModel>, type: Int) {
        // Clearing first stops repeated calls from adding duplicate cells or shifting the indices
        // that click handlers rely on.
        this.release()
        this.type = type
        this.giftDatas.addAll(giftList)

        val cellWidth:Int = getCellViewWidth(context)
        val cellHeight:Int = getCellViewHeight(context)
        giftList.forEachIndexed { i, gift ->
            val cellView = GiftCellView(context).apply {
                setBackgroundResource(R.drawable.selector_bg_gift_item_dark)
                setTheme(this@GiftPageView.theme)
                setData(gift, type)
                isSelected = gift.isSelected
            }
            // Any layout params the cell already has are reused and resized; otherwise new ones
            // are made at the shared cell size.
            var params = cellView.layoutParams
            if (params == null) {
                params = ViewGroup.LayoutParams(cellWidth, cellHeight)
            } else {
                params.width = cellWidth
                params.height = cellHeight
            }
            addView(cellView, params)

            // The click handler keeps the loop index i and reads giftDatas when the click happens.
            cellView.setOnClickListener {
                TrackBjGiftwallChoosegiftClick().apply {
                    gift_id = this@GiftPageView.giftDatas[i].giftEntity.id.toString()
                    // A page type of 7 is tracked as "1" and every other type as "0".
                    this.type = if (type == 7) "1" else "0"
                    from = this@GiftPageView.giftParam?.from.toString()
                }
                        .let {
                            Trackers.sendTrackData(it)
                            onItemClicked(i)
                        }
            }
            itemViews.add(cellView)
        }
    }

    fun updateSelectStatus(giftList: List<GiftModel>) {
        // A size mismatch is only logged. Extra models are ignored, and cells without a model keep
        // their current state.
        if (giftList.size != itemViews.size) {
            Log.w("Gift", "数据不匹配")
        }
        val selectedStates = giftList.map { it.isSelected }
        itemViews.forEachIndexed { index, itemView ->
            val b = selectedStates.getOrNull(index) ?: return@forEachIndexed
            // Only cells whose selection actually changes are updated, so unchanged cells get no
            // updateSelect call.
            if (itemView.isSelected != b) {
                itemView.isSelected = b
                itemView.updateSelect(itemView.isSelected)
            }
        }
    }

    fun setTheme(theme: Theme) {
        this.theme = theme
        itemViews.forEach {
            it.setTheme(theme)
        }
    }

    fun setSelectListener(onSelectListener: (index: Int, giftEntity: GiftEntity) -> Unit) {
        this.onSelectListener = onSelectListener
    }

    private fun onItemClicked(index: Int) {
        onSelectListener?.invoke(index, giftDatas[index].giftEntity)
    }

    private var onSelectListener: ((indexInPage: Int, giftEntity: GiftEntity) -> Unit)? = null

    private fun release() {
        removeAllViews()
        itemViews.clear()
        giftDatas.clear()
    }
}
