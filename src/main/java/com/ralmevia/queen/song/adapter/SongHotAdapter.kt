/*
 * Shows a list of TopicLyricEntity rows in a RecyclerView, each with two text lines whose order
 * and colour depend on mType. Callers pass the rows and the type together through setData, which
 * replaces the list and redraws every row; getItemCount reports zero until then. Each bind fills
 * the row from its adapter position, logs a visit event, and installs a click handler that builds
 * a TopicCreateParam from the row and opens topic creation.
 */
package com.ralmevia.queen.song.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.ralmevia.queen.topic.entity.TopicLyricEntity
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjSongDetailExampleVisit
import com.ralmevia.track.codegen.TrackBjSongDetailSongClick

/**
 * 类似所热门金曲列表
 */
class SongHotAdapter : RecyclerView.Adapter<SongHotAdapter.ViewHolder>() {

    var list: List<TopicLyricEntity>? = null
    /**
     * The click handler reads this when the click happens, not when the row is bound, so changing
     * it without setData changes what taps on rows already on screen do.
     */
    var mType = 2 // 默认是2

    fun getDatas(): List<TopicLyricEntity>? {
        return this.list
    }

    /**
     * The type is stored before notifyDataSetChanged, so the full redraw binds every row with the
     * new type.
     */
    fun setData(datas: List<TopicLyricEntity>, type: Int) {
        mType = type
        list = datas
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.song_hot_item,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return if (list != null) this.list!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding ignores position and looks the row up through adapterPosition instead.
        holder.bindData()
    }

    inner class ViewHolder(itemView: View) :
        android.support.v7.widget.RecyclerView.ViewHolder(itemView) {

        private var sing_title: TextView
        private var sing_first: TextView
        var container: LinearLayout

        init {
            container = itemView.findViewById(R.id.container)
            sing_first = itemView.findViewById(R.id.sing_first)
            sing_title = itemView.findViewById(R.id.sing_title)
        }


        fun bindData() {
            // Skips a holder with no current position (adapterPosition is -1) or one whose
            // position lies past the end of a list that has shrunk since layout.
            if (adapterPosition < 0 || adapterPosition >= list!!.size) {
                return
            }

            val entity = list?.get(adapterPosition)

            if (entity == null) {
                return
            }
            // type 1 shows the title first, type 2 shows the first part first
            if (mType == 1) {
                sing_first.setText(entity.title)
                sing_title.setText(entity.first_part)
                sing_title.setTextColor(sing_title.getResources().getColor(R.color.dark_grey))
            } else if (mType == 2) {
                sing_first.setText(entity.first_part)
                sing_title.setText(entity.title)
                sing_title.setTextColor(sing_title.getResources().getColor(R.color.light_grey))
            }

            // A new listener replaces the old one on every bind, so a recycled view never opens
            // the entity it showed before. For an mType other than 1 or 2, neither branch below
            // sets content_type or showType.
            itemView.setOnClickListener {
                val param = TopicCreateParam()
                param.tag = ""
                param.activity_id = 0
                param.isRegister = false
                param.from = 5

                param.lrc_id = 0
                param.lrc = entity
                if (mType == 2) {
                    param.content_type = 2
                    param.showType = 0
                    // Only type 2 sends a click event, while the visit event further down is sent
                    // for any type.
                    val track = TrackBjSongDetailSongClick()
                    track.obj_id = entity.id.toString()
                    TrackUtils.track(track)
                } else if (mType == 1) {
                    param.content_type = 1
                    param.showType = 0
                }
                TopicNavigator.startTopicCreate(itemView.getContext(), param)
            }

            // This runs on every bind, so a row that scrolls off screen and back logs another
            // visit.
            val track = TrackBjSongDetailExampleVisit().apply {
                type = mType.toString()
                obj_id = entity.id.toString()
            }
            TrackUtils.track(track)
        }
    }
}
