/*
 * Shows a list of coin products as selectable rows and tracks which single product the user has
 * picked. setData installs the list, each row's holder renders one entry, and a row click rewrites
 * the selected flags across the whole list before redrawing everything. getSelectProductId then
 * reads those same flags, so the entries' selected fields are the only selection state.
 */
package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.quavatro.ingkee.base.utils.GlobalContext

class PointExGoldAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var datas: MutableList<ProductListEntity.CoinProductEntity>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as PointExGoldHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * Empties the previously held list in place before swapping in the new one, so any other
     * holder of that old list sees it cleared.
     */
    fun setData(data: MutableList<ProductListEntity.CoinProductEntity>?) {
        datas?.clear()
        datas = data
        notifyDataSetChanged()
    }

    /**
     * Returns the product_id of the first entry flagged selected, or -1 when the list is null,
     * empty or has no flagged entry.
     */
    fun getSelectProductId(): Long {
        if (datas == null || datas!!.isEmpty()) return -1L
        datas!!.forEach {
            if (it.selected) return it.product_id
        }
        return -1L
    }

    fun createHolder(parent: ViewGroup, viewType: Int): PointExGoldHolder {
        return PointExGoldHolder(LayoutInflater.from(parent.context).inflate(R.layout.point_ex_gold_item, parent, false))
    }

    override fun getItemCount(): Int {
        return if (datas == null || datas!!.isEmpty()) 0 else datas!!.size
    }

    fun bindHolder(holder: PointExGoldHolder, position: Int) {
        // Relies on getItemCount having reported a non-empty list, so datas is non-null whenever a
        // row is bound.
        holder.bindData(datas!![position], position)
    }

    inner class PointExGoldHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon = itemView.findViewById<SimpleDraweeView>(com.ralmevia.chat.R.id.icon)
        private val goldTv = itemView.findViewById<TextView>(R.id.gold_tv)
        private val pointTv = itemView.findViewById<TextView>(R.id.point_tv)
        private val item = itemView.findViewById<LinearLayout>(R.id.item)
        /**
         * Kept from the last bindData so the click listener acts on the entry this recycled row
         * currently shows.
         */
        private var currentPosition = 0
        private var entity: ProductListEntity.CoinProductEntity? = null

        fun bindData(entity: ProductListEntity.CoinProductEntity, position: Int) {
            currentPosition = position
            this.entity = entity
            ImageLoadUtils.loadOriginPicDefault(entity.image_url, icon)
            goldTv.text = String.format(GlobalContext.getString(R.string.point_exchange_text), entity.to_num)
            pointTv.text = String.format(GlobalContext.getString(R.string.point_withDraw_text), entity.from_num)
            item.isSelected = entity.selected
        }

        init {
            // Selects the clicked product and deselects all others
            item.setOnClickListener {
                if (entity == null) return@setOnClickListener
                // Clicking the already selected row is ignored, avoiding a needless full redraw.
                if (entity!!.selected) return@setOnClickListener
                datas!!.forEach {
                    it.selected = false
                }
                // Tapping row 2 clears every flag, sets datas[2], and the full refresh rebinds
                // each row's isSelected from those flags.
                datas!![currentPosition].selected = true
                notifyDataSetChanged()
            }
        }
    }
}
