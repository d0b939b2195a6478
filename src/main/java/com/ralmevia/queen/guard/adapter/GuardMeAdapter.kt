/*
 * Shows a ranked list of guard entries below a header view, with two kinds of empty placeholder.
 * getItemCount and getItemViewType decide the layout from the same state: whether an empty view is
 * registered, whether datas is empty, and whether the header holds a guard entity. When rows
 * exist, position 0 is the header and data starts at position 1, so onBindViewHolder reads
 * datas[position - 1]. The header must be set with addHeadView before a head row is created,
 * because onCreateViewHolder dereferences it with !!.
 */
package com.ralmevia.queen.guard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.guard.entity.GuardEntity
import com.ralmevia.queen.guard.view.GuardHeadView
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.util.ImageLoadUtils

class GuardMeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_EMPTY_1 = 1//空白状态
        const val ITEM_TYPE_EMPTY_2 = 2//空白状态（有人守护）
        const val ITEM_TYPE_HEAD = 3//头部view
    }

    /**
     * setData replaces this reference with the caller's list rather than copying it, so later
     * addData calls append to that same list.
     */
    var datas: ArrayList<GuardEntity> = ArrayList<GuardEntity>()

    private var mEmptyView: View? = null

    private var mHeadView: GuardHeadView? = null


    /**
     * The old list is cleared first; on null the cleared list stays, so the adapter falls into its
     * empty layouts.
     */
    public fun setData(datas: ArrayList<GuardEntity>?) {
        this.datas.clear()
        if (datas != null) {
            this.datas = datas
        }
        notifyDataSetChanged()
    }

    /**
     * An empty batch returns without notifying, so no redraw happens.
     */
    public fun addData(data: ArrayList<GuardEntity>) {
        if (data.isEmpty()) return
        datas.addAll(data)
        notifyDataSetChanged()
    }

    fun addHeadView(view: GuardHeadView) {
        this.mHeadView = view
    }

    fun addEmptyView(view: View) {
        this.mEmptyView = view
    }

    override public fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_EMPTY_1 -> return EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guard_empty, parent, false))
            ITEM_TYPE_EMPTY_2 -> return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guard_me_empty, parent, false))
            ITEM_TYPE_HEAD -> return ViewHolder(mHeadView!!)
            else -> return GuardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.guard_me_item, parent, false))
        }
    }

    /**
     * Worked cases with an empty view set: no data and no header entity gives 1 (only EMPTY_1, no
     * header row); no data and a header entity gives 2 (header plus EMPTY_2). With three entries
     * and a header the count is 4.
     */
    override public fun getItemCount(): Int {
        var count = datas.size
        if (mEmptyView != null && count == 0 && (mHeadView == null || mHeadView!!.mGuardEntity == null)) {
            return count + 1
        }
        if (mEmptyView != null && count == 0 && mHeadView?.mGuardEntity != null) {
            return count + 2
        }
        if (mHeadView != null) {
            count++
        }
        return count

    }

    /**
     * Header and placeholder rows have nothing to bind, so they return before the data lookup.
     */
    override public fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_TYPE_EMPTY_1 || viewType == ITEM_TYPE_EMPTY_2 || viewType == ITEM_TYPE_HEAD) return
        if (datas == null || datas.isEmpty() || datas.size == 0) return
        val viewHolder: GuardViewHolder = holder as GuardViewHolder
        // The header occupies position 0, so position 1 maps to datas[0], which is the top-ranked
        // entry.
        val guardEntity: GuardEntity = datas[position - 1]
        viewHolder.bindData(guardEntity, position - 1)
    }

    override public fun getItemViewType(position: Int): Int {
        // This check must match the first branch of getItemCount, so that the single row counted
        // there is drawn as EMPTY_1.
        if (mEmptyView != null && datas.size == 0 && (mHeadView == null || mHeadView!!.mGuardEntity == null)) {
            return ITEM_TYPE_EMPTY_1
        }
        return when (position) {
            0 -> ITEM_TYPE_HEAD
            // With no data, position 1 is the second placeholder shown beneath a header that holds
            // an entity.
            1 -> if (datas.size == 0) ITEM_TYPE_EMPTY_2 else ITEM_TYPE_NORMAL
            else -> ITEM_TYPE_NORMAL
        }
    }


    /**
     * Shows the empty layout with a fixed hint text; nothing is bound per position.
     */
    class EmptyViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {

        private var hintTv: TextView

        init {
            hintTv = v.findViewById(R.id.hintTv) as TextView
            hintTv.setText("暂时没有人守护你，立即寻找缘分")
        }
    }

    /**
     * Plain holder used for the header and the second empty layout, with no binding.
     */
    class ViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v)


    inner class GuardViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private var portrait: SimpleDraweeView

        private var nick: TextView

        private var closenessTV: TextView

        private val rankImg: ImageView

        private val rankTv: TextView

        private val container: RelativeLayout

        init {
            portrait = v.findViewById(com.wellara.assassin.R.id.portrait) as SimpleDraweeView
            nick = v.findViewById(com.wellara.assassin.R.id.nick) as TextView
            closenessTV = v.findViewById(R.id.closenessTV) as TextView
            rankImg = v.findViewById(com.wellara.assassin.R.id.rankImg) as ImageView
            rankTv = v.findViewById(R.id.rankTv) as TextView
            container = v.findViewById(com.wellara.assassin.R.id.container) as RelativeLayout
        }

        /**
         * Position is the zero-based index into datas. Indexes 0–2 get medal images, and later
         * indexes show their rank number, e.g. index 3 shows "4".
         */
        fun bindData(guardEntity: GuardEntity, position: Int) {
            // The click opens a profile only when user_info is present.
            container.setOnClickListener({
                if (guardEntity.user_info != null) {
                    ProfileNavigator.startFlutterProfile(container.context, guardEntity.user_info!!.uid, 2)
                }
            })
            ImageLoadUtils.loadMediumPic(guardEntity?.user_info?.portrait, portrait, 0)
            nick.setText(guardEntity?.user_info?.nick)
            closenessTV.setText("亲密度 " + guardEntity.closeness + "℃")

            // Both rank views are hidden first because holders are recycled, and a view left
            // visible from an earlier row would otherwise remain.
            rankImg.setVisibility(View.GONE)
            rankTv.setVisibility(View.GONE)
            if (position == 0) {
                rankImg.setVisibility(View.VISIBLE)
                rankImg.setImageResource(R.drawable.guard_rank_1)
            } else if (position == 1) {
                rankImg.setVisibility(View.VISIBLE)
                rankImg.setImageResource(R.drawable.guard_rank_2)
            } else if (position == 2) {
                rankImg.setVisibility(View.VISIBLE)
                rankImg.setImageResource(R.drawable.guard_rank_3)
            } else {
                rankTv.setVisibility(View.VISIBLE)
                rankTv.setText((position + 1).toString() + "")
            }
        }
    }
}
