/*
 * Feeds a RecyclerView with SingerEntity rows, optionally preceded by one header view and replaced
 * by one empty placeholder when the list is null or empty. getItemCount and getItemViewType apply
 * the same rules on mHeaderView, mEmptyView and datas, so the row count and each position's type
 * agree. onCreateViewHolder builds a holder for each type, and onBindViewHolder fills only normal
 * rows, mapping adapter positions back to list indices. setData replaces the list and refreshes
 * every row, while addEmptyView only stores the view, so the placeholder shows up on the next
 * refresh.
 */
package com.wellara.assassin.song.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.wellara.assassin.R
import com.wellara.assassin.song.SongAllHeaderView
import com.ralmevia.queen.song.SongUiManager
import com.ralmevia.queen.song.entity.SingerEntity

class SongAllAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var datas:List<SingerEntity>? = null
    private val ITEM_TYPE_HEADER = 1
    private val ITEM_TYPE_EMPTY = 3
    private val ITEM_TYPE_NORMAL = 0
    private var mHeaderView:SongAllHeaderView? = null
    private var mEmptyView:View? = null

    class ViewHolder(v:View): RecyclerView.ViewHolder(v) {
        var title:TextView = v.findViewById(R.id.title)
        var container:RelativeLayout = v.findViewById(R.id.container)
        var alphabet:TextView = v.findViewById(R.id.alphabet)

        fun bindData(singerEntity:SingerEntity, position:Int) {
            // The letter is hidden when first_letter is null or empty, so only entities that carry
            // a letter show it.
            alphabet.visibility = if(TextUtils.isEmpty(singerEntity.first_letter)) View.GONE else View.VISIBLE
            alphabet.text = singerEntity.first_letter
            title.text = singerEntity.name
            // Each bind replaces the previous listener, so a recycled row opens the page for the
            // entity it shows now.
            container.setOnClickListener({
                itemView?.context?.let {
                    SongUiManager.startSongHotPage(it, singerEntity.name, singerEntity.id, 0L,
                                                                                1, 0L, 2, "")
                }
            })
        }
    }

    class HeadViewHolder(v:SongAllHeaderView):RecyclerView.ViewHolder(v)

    class EmptyViewHolder(v:View):RecyclerView.ViewHolder(v)

    fun setData(data:List<SingerEntity>) {
        datas = data
        notifyDataSetChanged()
    }

    fun addEmptyView(view:View) {
        mEmptyView = view
    }

    fun addHeaderView(view:SongAllHeaderView) {
        mHeaderView = view
        // The header takes position 0 and pushes every data row down by one.
        this.notifyItemInserted(0)
    }

    // The header occupies adapter position 0, so data positions are shifted by one
    private fun getRealItemPosition(position:Int):Int {
        var p = position
        p = if (mHeaderView != null) p - 1 else p
        return p
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            // mHeaderView is non-null here, because the header type is only returned while it is
            // set.
            ITEM_TYPE_HEADER -> return HeadViewHolder(mHeaderView!!)
            ITEM_TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.my_topic_empty_item, parent, false)
                return EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.song_all_item, parent, false)
                return ViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            mHeaderView != null && position == 0 -> ITEM_TYPE_HEADER
            // This test covers every position after the header, so with an empty list each such
            // position is the placeholder, and getItemCount allows exactly one of them.
            mEmptyView != null && (datas == null || datas!!.isEmpty()) -> ITEM_TYPE_EMPTY
            else -> ITEM_TYPE_NORMAL
        }
    }

    override fun getItemCount(): Int {
        var baseCount = if (datas == null) 0 else datas!!.size
        // Example: with a header, an empty view and null datas, baseCount becomes 1 and the total
        // is 2, with the header at 0 and the placeholder at 1.
        if (mEmptyView != null && baseCount == 0) {
            baseCount += 1
        }

        return if (mHeaderView != null) baseCount + 1 else baseCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        // Header and placeholder views are complete when created and need no binding.
        if (type == ITEM_TYPE_HEADER || type == ITEM_TYPE_EMPTY) return
        // Normal rows exist only when the list has entries; with a header set, position 3 binds
        // datas[2].
        if(datas != null && !datas!!.isEmpty()) {
            val pos = getRealItemPosition(position)
            val h = holder as ViewHolder
            h.bindData(datas!![pos], pos)
        }
    }
}
