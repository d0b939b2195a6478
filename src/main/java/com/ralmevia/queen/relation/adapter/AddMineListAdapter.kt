package com.ralmevia.queen.relation.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.R
import com.ralmevia.queen.relation.view.FriendItemView

/**
 * Rows of the users who added me, each a FriendItemView with its add-friend button.
 */
class AddMineListAdapter : RecyclerView.Adapter<AddMineListAdapter.ViewHolder>() {

    /**
     * The adapter's own list; later changes to a list passed in do not touch the rows.
     */
    private val users = ArrayList<UserInfoEntity>()

    /**
     * Replaces all rows; null clears the list.
     */
    fun setData(data: List<UserInfoEntity>?) {
        users.clear()
        data?.let { users.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Appends a page. Null leaves the rows as they are but still refreshes.
     */
    fun addData(data: List<UserInfoEntity>?) {
        data?.let { users.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The offset of the next page: how many rows are loaded.
     */
    fun getOffset(): Int = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout root must be a FriendItemView, or the cast throws.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_mine_item, parent, false) as FriendItemView
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.friendView.bind(users[position])
    }

    class ViewHolder(val friendView: FriendItemView) : RecyclerView.ViewHolder(friendView)
}
