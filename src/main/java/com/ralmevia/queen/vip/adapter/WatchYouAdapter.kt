package com.ralmevia.queen.vip.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralmevia.queen.R
import com.ralmevia.queen.vip.WatchMeAndYouItemView
import com.ralmevia.queen.vip.entity.WatchMeItemEntity

/**
 * Keeps its own list. Callers' lists are copied in with addAll, so later changes to the caller's
 * list do not reach the rows.
 */
class WatchYouAdapter :RecyclerView.Adapter<WatchYouAdapter.MyHolder>(){
    private var watchList:ArrayList<WatchMeItemEntity> = ArrayList()
    var onItemClickCall:OnItemClickYouCall?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.watch_you_list_item,parent,false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return watchList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Reads the holder's current adapterPosition and passes the same index on to bind.
        val item = watchList[holder.adapterPosition]
        holder.bindItem(item,holder.adapterPosition)
    }

    /**
     * Replaces all rows. An empty list leaves the adapter empty, and every visible row is rebound.
     */
    fun refreshData(list: MutableList<WatchMeItemEntity>){
        this.watchList.clear()
        watchList.addAll(list as ArrayList<WatchMeItemEntity>)
        notifyDataSetChanged()
    }
    /**
     * Appends after the existing rows. notifyDataSetChanged rebinds every row, not only the new
     * ones.
     */
    fun loadMore(list: MutableList<WatchMeItemEntity>){
        this.watchList.addAll(list as ArrayList<WatchMeItemEntity>)
        notifyDataSetChanged()
    }
    inner class MyHolder(view:View) :RecyclerView.ViewHolder(view){
        /**
         * The row layout must contain watch_you_item, and the unread dot is looked up inside that
         * view.
         */
        private var watchItem: WatchMeAndYouItemView = view.findViewById(R.id.watch_you_item)!!
        private var unread_red_rot: ImageView = watchItem.findViewById(R.id.unread_red_rot)

        /**
         * The click listener is set again on every bind, so a recycled row reports the entity it
         * now shows.
         */
        fun bindItem(watchMeItemEntity: WatchMeItemEntity,position:Int){
            watchItem.bind(watchMeItemEntity,position)
            // the unread dot view is handed to the callback together with the clicked entity
            watchItem.setOnClickListener{
                onItemClickCall?.onItemClick(watchMeItemEntity,unread_red_rot)
            }
        }
    }
    interface OnItemClickYouCall{
        fun onItemClick(watchMeItemEntity: WatchMeItemEntity,view:View)
    }
}
