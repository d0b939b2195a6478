/*
 * Shows a RecyclerView list of guard entries: each row has a user's portrait, nickname and
 * closeness. Each row also shows either the days guarded or an upgrade button that opens a chat
 * and records a click event. When an empty view has been registered and the list holds no entries,
 * the adapter reports exactly one row of the empty type. getItemCount, getItemViewType and
 * onBindViewHolder reach that decision from the same two conditions. setData replaces the list,
 * addData appends to it, and both refresh every row.
 */
package com.ralmevia.queen.guard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.guard.entity.GuardEntity
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.track.codegen.TrackBjPromoteIntimacyClick
import com.quavatro.ingkee.base.utils.GlobalContext

class MyGuardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var datas: ArrayList<GuardEntity> = ArrayList()

    private var mEmptyView: View? = null

    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_EMPTY = 1
    }

    /**
     * The old list is cleared and the caller's list instance becomes the backing list, so later
     * addData calls append into that same instance.
     */
    fun setData(data: ArrayList<GuardEntity>) {
        datas.clear()
        datas = data
        notifyDataSetChanged()
    }

    fun addData(list: ArrayList<GuardEntity>) {
        datas.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Only whether a view is set matters: it turns on the empty row, whose content is inflated
     * from guard_empty rather than from this view.
     */
    fun addEmptyView(view: View) {
        mEmptyView = view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != ITEM_TYPE_EMPTY) {
            GuardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_guard_item, parent, false))
        } else {
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.guard_empty, parent, false))
        }
    }

    override fun getItemCount(): Int {
        val count = datas?.size ?: 0
        // One extra item shows the empty view when there is no data
        return if (mEmptyView != null && count == 0) {
            count + 1
        } else {
            count
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row needs no binding; normal rows still stop early if the list is empty.
        if (getItemViewType(position) != ITEM_TYPE_EMPTY) {
            if (datas == null || datas.isEmpty() || datas.size == 0) {
                return
            }
            (holder as GuardViewHolder).bindData(datas[position], position)
        }
    }

    /**
     * The type depends on list state, not position: with an empty view set and 0 entries the count
     * is 1 and position 0 is EMPTY; with 3 entries every position is NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mEmptyView != null && datas.size == 0) {
            ITEM_TYPE_EMPTY
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    inner class GuardViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private var portrait: SimpleDraweeView = v.findViewById<View>(com.wellara.assassin.R.id.portrait) as SimpleDraweeView
        private var nick: TextView = v.findViewById<View>(com.wellara.assassin.R.id.nick) as TextView

        private var upgrade_btn: TextView = v.findViewById<View>(R.id.upgrade_btn) as TextView
        private var closenessTV: TextView = v.findViewById<View>(R.id.closenessTV) as TextView
        private var descriptionTv: TextView = v.findViewById<View>(R.id.descriptionTv) as TextView


        private val container: RelativeLayout = v.findViewById<View>(com.wellara.assassin.R.id.container) as RelativeLayout


        fun bindData(guardEntity: GuardEntity, position: Int) {
            // Listeners are set again on every bind because holders are reused for other entries;
            // the tap opens the profile only when user_info is present.
            container.setOnClickListener {
                if (guardEntity != null) {
                    if (guardEntity.user_info != null) {
                        ProfileNavigator.startFlutterProfile(container.context, guardEntity.user_info!!.uid, 2)
                    }
                }
            }
            ImageLoadUtils.loadMediumPic(guardEntity.user_info?.portrait, portrait, 0)
            nick.text = guardEntity.user_info?.nick
            // For example, closeness 35 gives "亲密度 35℃".
            closenessTV.text = "亲密度 " + guardEntity.closeness + "℃"

            // A guardian angel gets no upgrade button and a guard-days text; others get the button
            // and a text built from closeness_target.
            if (guardEntity.is_guardian_angel) {
                upgrade_btn.visibility = View.GONE
                descriptionTv.text = String.format(GlobalContext.getString(R.string.has_guard_day), guardEntity.guard_days)
            } else {
                upgrade_btn.visibility = View.VISIBLE
                upgrade_btn.setOnClickListener {
                    if (guardEntity != null) {
                        if (guardEntity.user_info != null) {
                            // The chat page opens first, then the click event is sent with the
                            // peer uid as a string.
                            ChatUiManager.startChatPage(upgrade_btn.context, guardEntity.user_info!!.uid, ChatUiManager.ChatPageParam(0, 6, 1))
                            val trackData = TrackBjPromoteIntimacyClick()
                            trackData.peer_id = guardEntity.user_info!!.uid.toString()
                            TrackUtils.track(trackData)
                        }
                    }
                }

                descriptionTv.text = String.format(GlobalContext.getString(R.string.upgrade_guard), guardEntity.closeness_target)
            }
        }
    }

    class EmptyViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
