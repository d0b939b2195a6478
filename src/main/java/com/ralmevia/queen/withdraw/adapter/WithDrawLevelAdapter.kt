/*
 * Shows a list of coin products as tappable cards in a RecyclerView. refreshData replaces the
 * whole list and redraws every row, and each MyHolder fills its image and two text lines from one
 * entity. A tap goes to the callback given to setCallBack. The callback is read at click time, so
 * it can be set before or after data arrives.
 */
package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.util.ClickUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.quavatro.ingkee.base.utils.AppContextHolder

class WithDrawLevelAdapter : RecyclerView.Adapter<WithDrawLevelAdapter.MyHolder>() {
    /**
     * refreshData copies the caller's elements into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private var dataList: ArrayList<ProductListEntity.CoinProductEntity> = arrayListOf()
    /**
     * Stays null until setCallBack is called, and taps before then do nothing because of the safe
     * call.
     */
    private var onItemClickCallback: OnItemClickCallback? = null

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // the holder's current adapter position is used rather than the passed one
        val itemData = dataList[holder.adapterPosition]
        holder.bindData(itemData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view: View = LayoutInflater.from(parent.context).inflate(R.layout.with_draw_level_item, parent, false)
        return MyHolder(view)
    }

    fun setCallBack(onItemClickCallback: OnItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun refreshData(list: List<ProductListEntity.CoinProductEntity>) {
        // An empty input list clears every row. notifyDataSetChanged rebinds all rows without item
        // animations.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val topImage: SimpleDraweeView = itemView.findViewById(R.id.withdraw_item_top)
        private val midText: TextView = itemView.findViewById(R.id.withDraw_item_mid)
        private val bottomText: TextView = itemView.findViewById(R.id.withDraw_item_bottom)

        fun bindData(coinProductEntity: ProductListEntity.CoinProductEntity) {
            ImageLoadUtils.loadOriginPicDefault(coinProductEntity.image_url, topImage)
            // Only type 1 uses the point format. Type 2 and any other value, for example 3, both
            // fall to the rmb format with to_num.
            if (coinProductEntity.type == 1) {
                midText.setText(
                        String.format(
                                AppContextHolder.getString(R.string.point_exchange_text),
                                coinProductEntity.to_num
                        )
                )
            } else if (coinProductEntity.type == 2) {
                midText.text = String.format(
                        AppContextHolder.getString(R.string.rmb_exchange_text),
                        coinProductEntity.to_num
                )
            } else {
                midText.setText(
                        String.format(
                                AppContextHolder.getString(R.string.rmb_exchange_text),
                                coinProductEntity.to_num
                        )
                )
            }

            // The lower line always shows from_num, whatever the type.
            bottomText.text = String.format(
                    AppContextHolder.getString(R.string.point_withDraw_text),
                    coinProductEntity.from_num
            )


            // The listener is replaced on every bind, so a recycled row reports the entity it now
            // shows, not an earlier one.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // 防止重复
                    if (ClickUtils.isFastDoubleClick(itemView)) return
                    // Passes the same entity that was bound to this row.
                    onItemClickCallback?.onItemClick(coinProductEntity)
                }
            })
        }

    }

    /**
     * The host implements this to receive the tapped product.
     */
    interface OnItemClickCallback {
        fun onItemClick(coinProductEntity: ProductListEntity.CoinProductEntity)
    }
}
