/*
 * Feeds a RecyclerView with voice categories, optionally led by one header row and showing one
 * placeholder row when the list is empty. getItemCount and getItemViewType must agree on that
 * layout: with a header set, position 0 is the header and each later data row is shifted back one
 * index through toDataPosition. onCreateViewHolder builds a holder per view type, and
 * onBindViewHolder fills only data rows. Tapping a data row opens a song page for that category.
 */
package com.wellara.assassin.song.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.wellara.assassin.R
import com.wellara.assassin.song.SongAllHeaderView
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.VoiceAllCategoryEntity
import com.ralmevia.common.util.ImageLoader

class VoiceAllAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var categories: List<VoiceAllCategoryEntity>? = null
    private var headerView: SongAllHeaderView? = null
    private var emptyView: View? = null

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder: data rows use 0, the header
     * 1 and the placeholder 3.
     */
    private val headerItemType = 1
    private val emptyItemType = 3
    private var normalItemType = 0

    /**
     * Replaces the whole list and redraws every row; an empty list shows the placeholder row if an
     * empty view has been set.
     */
    fun setData(data: List<VoiceAllCategoryEntity>) {
        categories = data
        notifyDataSetChanged()
    }

    /**
     * Acts only as a switch, since the placeholder row inflates its own layout rather than showing
     * this view; no notify is sent, so the change appears on the next refresh.
     */
    fun setEmptyView(view: View) {
        emptyView = view
    }

    fun setHeaderView(view: SongAllHeaderView) {
        headerView = view
        // Announces the new first row so existing data rows move down by one.
        this.notifyItemInserted(0)
    }

    /**
     * 将item position转换为数据类position，
     * 头视图存在时，它占据了第一个数据视图位置，所以数据视图对应的数据类position-1
     */
    private fun toDataPosition(position: Int): Int {
        return if (headerView != null) {
            position - 1
        } else {
            position
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, layoutID: Int): RecyclerView.ViewHolder {
        when {
            layoutID == headerItemType -> {
                // The header type is returned only while headerView is set, so it is non-null
                // here.
                return HeadViewHolder(headerView!!)
            }
            layoutID == emptyItemType -> {
                return EmptyViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.my_topic_empty_item, viewGroup, false))
            }

            else -> return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.voice_all_item, viewGroup, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (headerView != null && position == 0) {
            return headerItemType
        } else {
            // While the list is empty, every non-header position is the placeholder.
            return if (emptyView != null && (categories == null || categories?.isEmpty() == true)) {
                emptyItemType
            } else {
                normalItemType
            }
        }
    }

    override fun getItemCount(): Int {
        var count = categories?.size ?: 0
        // Example: header set and empty list gives 0, then 1 for the placeholder, then 2, so
        // position 0 is the header and position 1 the placeholder.
        if (emptyView != null && count == 0) {
            count += 1
        }

        return if (headerView != null) {
            count + 1
        } else {
            count
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) === headerItemType) {
            return
        } else if (getItemViewType(position) === emptyItemType) {
            return
        } else {
            if (categories == null || categories?.isEmpty() == true) {
                return
            }

            // With a header, adapter position 3 reads category index 2.
            val dataPos = toDataPosition(position)
            val holder = viewHolder as ViewHolder
            holder.bindData(categories!![dataPos], dataPos)
        }

    }

    class HeadViewHolder(v: SongAllHeaderView) : RecyclerView.ViewHolder(v)

    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleView: TextView = v.findViewById(com.ralmevia.chat.R.id.title)
        var labelView: TextView = v.findViewById(R.id.label)
        var imageView: SimpleDraweeView = v.findViewById(R.id.img_view)
        var containerView: RelativeLayout = v.findViewById(com.ralmevia.chatui.R.id.container)

        fun bindData(data: VoiceAllCategoryEntity, position: Int) {
            titleView.text = data.label
            labelView.text = data.content
            ImageLoader.loadImage(data.picture, imageView, 0)

            // The listener is set again on each bind, so a recycled row opens its current
            // category's label and id.
            containerView.setOnClickListener {
                itemView?.context?.apply {
                    SongUiManager.startSongHotPage(this, data.label, 0, 0, 1, data.id, 1, "")
                }
            }
        }

    }
}
