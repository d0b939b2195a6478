/*
 * Feeds a RecyclerView with a list of TopicLyricEntity rows followed by one extra footer row.
 * getItemCount adds one to the list size, and getItemViewType marks the last position as type 1.
 * onCreateViewHolder turns that type into a FootViewHolder and keeps it in mFootViewHolder, so
 * callers can later switch the footer between loading, tips and hidden states. Clicks on rows and
 * on the footer both go to mOnItemClickListener. addAll and setData append to mDatas, while
 * clearAllData empties it and hides the footer.
 */
package com.ralmevia.queen.search.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import java.util.ArrayList

class ConditionChildAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(topicLyricEntity: TopicLyricEntity)
        fun onFootItemClick()
    }

    var mOnItemClickListener: OnItemClickListener? = null
    var mDatas: MutableList<TopicLyricEntity> = ArrayList()
    /**
     * Holds the most recently created footer holder and stays null until the footer row has been
     * created once.
     */
    var mFootViewHolder: FootViewHolder? = null
    fun getDatas(): MutableList<TopicLyricEntity>? {
        return mDatas
    }

    /**
     * 首次数据加载
     */
    fun addAll(datas: List<TopicLyricEntity>) {
        mDatas!!.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * 向下加载数据
     */
    fun setData(datas: List<TopicLyricEntity>) {
        // The new rows start where the old list ended: with 10 items, appending 5 notifies
        // positions 10 to 14, and the footer moves to 15.
        val positionStart = mDatas!!.size
        mDatas!!.addAll(datas)
        notifyItemRangeInserted(positionStart, datas.size)
    }

    /**
     * 清除所有已加载内容,并将落地加载的view发为隐藏
     */
    fun clearAllData() {
        // Hiding the footer this way lasts until FootViewHolder.setData is called, because only
        // setItemViewGone makes the footer's itemView visible again.
        if (mFootViewHolder != null) {
            mFootViewHolder!!.setLineViewVisibility(View.VISIBLE)
            mFootViewHolder!!.setAllChildGone()
        }
        if (mDatas != null) {
            mDatas!!.clear()
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            holder = FootViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_child_condition_foot, parent, false))
            mFootViewHolder = holder as FootViewHolder
        } else {
            holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_child_condition, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            if (holder is FootViewHolder) {
                holder.bindData()
            }
        } else if (holder is ViewHolder) {
            holder.bindData()
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still yields one item.
        return mDatas!!.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 entries, itemCount is 4, so position 3 is the footer (type 1) and positions 0 to
        // 2 are rows.
        if (position == itemCount - 1) {
            return 1
        }
        return 0
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mTitleText: TextView = itemView.findViewById(R.id.child_condition_song_title)
        private var mContentText: TextView = itemView.findViewById(R.id.child_condition_song_content)

        fun bindData() {
            // The listener reads adapterPosition when the click happens, not when the row is
            // bound, so it follows the row's current place in mDatas.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mOnItemClickListener != null) mOnItemClickListener!!.onItemClick(mDatas!![adapterPosition])
                }
            })
            // adapterPosition can be -1 (RecyclerView.NO_POSITION) or point past the list, and in
            // those cases the row keeps whatever text it had before.
            if (adapterPosition < 0 || adapterPosition >= mDatas!!.size) {
                return
            }
            val topicLyricsEntity = mDatas!!.get(adapterPosition)
            mTitleText.text = topicLyricsEntity.title
            mContentText.text = topicLyricsEntity.first_part
        }
    }

    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var mLoadingView: ProgressBar = itemView.findViewById(R.id.item_child_loading_view)
        private var mTipsView: TextView = itemView.findViewById(R.id.item_child_text_tips)
        private var mLineView: View = itemView.findViewById(R.id.item_child_line_view)

        fun bindData() {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (mOnItemClickListener != null) mOnItemClickListener!!.onFootItemClick()
                }
            })
            mTipsView.text = mTipsView.text.toString()
        }

        /**
         * State 1 shows only the loading spinner, 2 shows only the tips text, and 0 shows neither.
         * Each of these first makes the footer visible and resets both children, while any other
         * value changes nothing.
         */
        fun setData(state: Int) {
            when (state) {
                1 -> {
                    setItemViewGone()
                    mLoadingView.visibility = View.VISIBLE
                }
                0 -> {
                    setItemViewGone()
                }
                2 -> {
                    setItemViewGone()
                    mTipsView.visibility = View.VISIBLE
                }
            }
        }

        fun setAllChildGone() {
            itemView.visibility = View.GONE
        }

        fun setLineViewVisibility(visible: Int) {
            mLineView.visibility = visible
        }


        /**
         * Despite the name, this makes the footer row itself visible and hides only its spinner
         * and tips, giving setData a clean base.
         */
        private fun setItemViewGone() {
            itemView.visibility = View.VISIBLE
            if (mLoadingView != null) mLoadingView.visibility = View.GONE
            if (mTipsView != null) mTipsView.visibility = View.GONE

        }
    }

    /**
     * Returns null for empty text. Otherwise it colors the text up to and including the first
     * full-width question mark grey (#FF999999) and the rest with the second color. For example,
     * with "ab？cd" the index is 2, so colorIndex is 3, giving 0 to 3 grey and 3 to 5 in the second
     * color. With no mark, indexOf gives -1, so colorIndex is 0 and the whole text gets the second
     * color.
     */
    fun formatSring(text: String): SpannableStringBuilder? {
        var spannableStringBuilder: SpannableStringBuilder? = null
        if (TextUtils.isEmpty(text)) {
            return null
        } else {
            val colorIndex = text.indexOf("？", 0) + 1
            spannableStringBuilder = SpannableStringBuilder(text)
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 0, colorIndex, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#27E3DD")), colorIndex, text.length, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableStringBuilder
        }
    }
}
