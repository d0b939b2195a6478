/*
 * Lists coin products as selectable rows and tracks a single chosen product. setData replaces the
 * list, marks its first entry selected and rebinds everything. Each bound row shows its amounts,
 * shows or hides its extra text, and calls onSelectCallback when its entry is selected. A click on
 * an unselected row moves the selection to it and rebinds all rows, so the callback runs again for
 * the new choice. Each adapter and holder method first asks PatchProxy whether a redirect handles
 * the call.
 */
package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.withdraw.entity.ProductListEntity.CoinProductEntity
import com.quavatro.ingkee.base.utils.AppContextHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class GoldBuyAdapter : RecyclerView.Adapter<GoldBuyAdapter.PointExGoldHolder>() {
    /**
     * Shared by the adapter and every holder; holders index it by adapterPosition, so its contents
     * must match what was last notified.
     */
    var datas: MutableList<CoinProductEntity> = mutableListOf()
        set(value) {
            // When the proxy reports the call as handled, the new list is never stored.
            if (PatchProxy.proxy(arrayOf(value) , this , changeRedirect, false, 8347, arrayOf(MutableList::class.java), Void::class.java).isSupported) return
            field = value
        }

    var onSelectCallback: OnSelectCallback? = null
    interface OnSelectCallback {
        fun onSelectCallback(product: CoinProductEntity)
    }

    fun setData(data: MutableList<CoinProductEntity>) {
        if (PatchProxy.proxy(arrayOf(data) , this , changeRedirect, false, 8348, arrayOf(MutableList::class.java), Void::class.java).isSupported) return
        // Marks the first product selected before copying, so a new list starts with one choice;
        // an empty list leaves none, and getSelectProductId then returns -1.
        if (data.size > 0) {
            data[0].selected = true
        }
        // Refills the existing list instead of keeping the caller's, so later changes to the
        // argument list don't reach datas, though the entity objects are shared.
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    fun getSelectProductId(): Long {
        // A handled result arrives boxed and is read back through Number.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf() , this , changeRedirect, false, 8349, arrayOf(), Long::class.javaObjectType)
        if (result.isSupported) {
            return (result.result as Number).toLong()
        }
        if (datas.isEmpty()) return -1
        // Returns the first selected entry's product_id; for selected flags false, true, true it
        // gives the second entry's id.
        for (entity in datas) {
            if (entity.selected) {
                return entity.product_id
            }
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): PointExGoldHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, viewtype), this, changeRedirect, false, 8350, arrayOf(ViewGroup::class.java, Integer::class.java), PointExGoldHolder::class.java)
        if (result.isSupported) {
            return result.result as PointExGoldHolder
        }

        // attachToRoot is false because RecyclerView attaches the item view itself.
        return PointExGoldHolder(LayoutInflater.from(parent.context).inflate(R.layout.gold_buy_item, parent, false))
    }
    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 8351, arrayOf(), Int::class.javaObjectType)
        if (result.isSupported) {
            return (result.result as Number).toInt()
        }
            return datas.size
    }

    override fun onBindViewHolder(holder: PointExGoldHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position) , this , changeRedirect, false, 8352, arrayOf(PointExGoldHolder::class.java , Integer::class.java), Void::class.java).isSupported) return
        // Binding reads the holder's adapterPosition rather than the position argument.
        holder.bindData()
    }

    inner class PointExGoldHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goldTv = itemView.findViewById<TextView>(R.id.gold_tv)
        private val pointTv = itemView.findViewById<TextView>(R.id.point_tv)
        private val item = itemView.findViewById<LinearLayout>(R.id.item)
        private val item_bg = itemView.findViewById<FrameLayout>(com.wellara.assassin.R.id.item_bg)
        private val desc_window = itemView.findViewById<TextView>(R.id.desc_window)
        private val tag_window = itemView.findViewById<TextView>(R.id.tag_window)
        init {
            item.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            if (PatchProxy.proxy(arrayOf(p0) , this , changeRedirect, false, 8339, arrayOf(View::class.java), Void::class.java).isSupported) return
                            // adapterPosition is -1 when the holder has no position; the range
                            // 0..size-1 rejects that and any index past a shrunken list, and is
                            // empty when datas is empty.
                            if (adapterPosition in 0..(datas.size - 1)) {
                                // Clicking the row that is already selected does nothing, so there
                                // is no rebind and no repeated callback.
                                if (datas[adapterPosition].selected) {
                                    return
                                }
                                for (entity in datas) {
                                    entity.selected = false
                                }
                                datas[adapterPosition].selected = true
                                // A full rebind refreshes both the old and the new row and,
                                // through bindData, fires onSelectCallback for the new choice.
                                notifyDataSetChanged()
                            }
                        }
                    })

        }

        fun bindData() {
            if (PatchProxy.proxy(arrayOf() , this , changeRedirect, false, 8367, arrayOf(), Void::class.java).isSupported) return
            if (adapterPosition in 0..(datas.size - 1)) {
                goldTv.text = String.format(AppContextHolder.getString(R.string.point_exchange_text), datas[adapterPosition].to_num)
                pointTv.text = String.format(AppContextHolder.getString(R.string.gold_buy_yuan), datas[adapterPosition].from_num)
                item.isSelected = datas[adapterPosition].selected
                // The background follows the row's selected state so both can switch their look
                // together.
                item_bg.isSelected = item.isSelected
                if (item.isSelected) {
                    // Fires on every bind of the selected row, including when it scrolls back into
                    // view, not only after a click.
                    if (onSelectCallback != null) {
                        onSelectCallback!!.onSelectCallback(datas[adapterPosition])
                    }
                }

                if (TextUtils.isEmpty(datas[adapterPosition].desc_window)) {
                    desc_window.visibility = View.GONE
                } else {
                    desc_window.visibility = View.VISIBLE
                    desc_window.text = datas[adapterPosition].desc_window
                }

                if (TextUtils.isEmpty(datas[adapterPosition].tag_window)) {
                    // INVISIBLE keeps the tag's space in the layout, whereas an empty desc_window
                    // uses GONE and collapses.
                    tag_window.visibility = View.INVISIBLE
                } else {
                    tag_window.visibility = View.VISIBLE
                    tag_window.text = datas[adapterPosition].tag_window
                }
            }
        }
    }

    companion object {
        // Hot-patch redirect checked at the start of each method
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null
    }
}
