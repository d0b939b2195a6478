/*
 * Shows a grid or list of users for a group say-hi, where tapping a row toggles whether that user
 * is selected. The selection is stored as the isSelect flag on each user object in mUsers, so it
 * survives when rows are recycled and rebound. getSelectArray later collects the uids of the
 * selected users. Each bind also sends a head-visit tracking event for that user.
 */
package com.ralmevia.queen.withdraw.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.JsonArray
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.entity.GroupSayHiResult
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.track.codegen.TrackBjManyteaseHeadVisit

class GroupSayHiAdapter : RecyclerView.Adapter<GroupSayHiAdapter.GroupSayHiViewHolder>() {

    /**
     * Rows read the users and their isSelect flags straight from this list, so clicks change the
     * same objects that getSelectArray reads.
     */
    private val mUsers = ArrayList<GroupSayHiResult.SayHiUser>()

    override fun onBindViewHolder(holder: GroupSayHiViewHolder, position: Int) {
        // bindData reads adapterPosition rather than this position argument.
        holder.bindData()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupSayHiViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_group_say_hi_layout, parent, false)
        return GroupSayHiViewHolder(itemView)
    }

    /**
     * The old contents are dropped and every row is redrawn, so selection shown afterwards comes
     * only from the new objects' isSelect flags.
     */
    fun notifyAllData(data: MutableList<GroupSayHiResult.SayHiUser>) {
        mUsers.clear()
        mUsers.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mUsers.size
    }

    /** Uids of all selected users. */
    fun getSelectArray(): JsonArray {
        // Uids follow list order; the array is empty when nothing is selected.
        val array = JsonArray()
        for (user in mUsers) {
            if (user.isSelect) {
                array.add(user.uid)
            }
        }
        return array
    }

    private fun GroupSayHiViewHolder.handleSelect() {
        val item = mUsers[adapterPosition]
        if (item.isSelect) {
            g_select_icon.visibility = View.VISIBLE
            g_select_stroke.visibility = View.VISIBLE
        } else {
            g_select_icon.visibility = View.GONE
            g_select_stroke.visibility = View.GONE
        }
    }

    inner class GroupSayHiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val g_avatar = itemView.findViewById<SimpleDraweeView>(R.id.g_avatar)
        val g_select_stroke = itemView.findViewById<View>(R.id.g_select_stroke)
        val g_select_icon = itemView.findViewById<ImageView>(R.id.g_select_icon)

        val g_name = itemView.findViewById<TextView>(R.id.g_name)

        fun bindData() {
            // adapterPosition is negative when the holder has no current adapter position, so
            // binding is skipped.
            if (adapterPosition < 0 || adapterPosition >= mUsers.size) {
                return
            }
            // Sent on every bind, so scrolling a row back into view reports it again.
            val track = TrackBjManyteaseHeadVisit()
            track.uid = mUsers[adapterPosition].uid.toString()
            TrackUtils.track(track)
            ImageLoadUtils.loadSmallPic(mUsers[adapterPosition].portrait, g_avatar, R.drawable.default_head)
            g_name.text = mUsers[adapterPosition].nick
            handleSelect()

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Flips the flag and redraws only this row, without notifying the adapter.
                    mUsers.get(adapterPosition).isSelect = !mUsers.get(adapterPosition).isSelect
                    this@GroupSayHiViewHolder.handleSelect()
                }
            })
        }
    }

}
