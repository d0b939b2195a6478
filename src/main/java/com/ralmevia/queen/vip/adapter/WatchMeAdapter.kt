/*
 * Shows a list of "watch me" entries. Each row is a WatchMeAndYouItemView that draws itself from
 * the entity and its position. refreshData replaces the list and loadMore appends to it, and both
 * redraw the whole list. A click on a row passes its entity and unread red-dot view to
 * onItemClickCall, if one is set.
 */
package com.ralmevia.queen.vip.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralmevia.queen.R
import com.ralmevia.queen.vip.WatchMeAndYouItemView
import com.ralmevia.queen.vip.entity.WatchMeItemEntity
import com.ralmevia.queen.vip.entity.WatchMeUserEntity

class WatchMeAdapter : RecyclerView.Adapter<WatchMeAdapter.MyHolder>() {

    /**
     * Private, so it changes only through refreshData and loadMore, and both call
     * notifyDataSetChanged.
     */
    private var watchList = ArrayList<WatchMeItemEntity>()

    /**
     * Read at click time, not at bind time, so setting or clearing it affects rows already on
     * screen.
     */
    var onItemClickCall: OnItemClickMeCall? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MyHolder {
        return MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.watch_me_list_item, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return watchList.size
    }

    override fun onBindViewHolder(holder: MyHolder, i: Int) {
        val iAdapterPosition = holder.getAdapterPosition()
        // Skips binding when the holder has no valid position, such as -1 (NO_POSITION) or an
        // index beyond the list.
        if (iAdapterPosition < 0 || iAdapterPosition >= watchList.size) {
            return
        }
        holder.bindItem(watchList.get(holder.getAdapterPosition()), iAdapterPosition)
    }

    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var watchItem: WatchMeAndYouItemView = view.findViewById<WatchMeAndYouItemView>(R.id.watch_me_item)!!
        /**
         * The red dot is looked up inside the item view and passed to the click callback, so the
         * caller can change it, for example to hide it once the entry is read.
         */
        private var unreadRedDot: ImageView = watchItem.findViewById(R.id.unread_red_rot)

        fun bindItem(watchMeItemEntity: WatchMeItemEntity, position: Int) {
            watchItem.bind(watchMeItemEntity, position)
            // The listener is set again on every bind, so a recycled row always reports its
            // current entity.
            watchItem.setOnClickListener {
                if (onItemClickCall != null) {
                    onItemClickCall!!.onItemClick(watchMeItemEntity, unreadRedDot)
                }
            }
        }
    }

    fun refreshData(list: MutableList<WatchMeItemEntity>) {
        watchList.clear()
        watchList.addAll(list)
        notifyDataSetChanged()
    }

    interface OnItemClickMeCall {
        fun onItemClick(watchMeItemEntity: WatchMeItemEntity, view: View)
    }

    fun loadMore(list: List<WatchMeItemEntity>) {
        // Appends without clearing, so calling it twice with the same page shows those entries
        // twice.
        watchList.addAll(list)
        notifyDataSetChanged()
    }

    // 2 for an active type-2 VIP, 1 for an active type-1 VIP, 0 otherwise
    private fun getUserVipInfo(user_info: WatchMeUserEntity?): Int {
        // A null user counts as a non-VIP.
        if (user_info == null) {
            return 0
        }
        // Both checks need vip_status 1. For example, vip_type 2 with vip_status 0 fails both and
        // returns 0.
        if (user_info.vipInfo != null && user_info.vipInfo.vip_type == 2 && user_info.vipInfo.vip_status == 1) {
            return 2
        }
        if (user_info.vipInfo != null && user_info.vipInfo.vip_type == 1 && user_info.vipInfo.vip_status == 1) {
            return 1
        }
        return 0
    }
}
