/*
 * Shows a list of topic recommendation entries in a RecyclerView, with each row offering a tag
 * shortcut into topic creation, a long-press "ignore" menu and a tap into topic detail. refreshAll
 * replaces the shared topics list and loadMore appends to it. getScoreId reads the last entry's
 * score_id. Each holder binds by looking its entity up in that same list through adapterPosition.
 * A successful ignore request removes the row from the list and animates it out.
 */
package com.wellara.assassin.like.adapter

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.track.codegen.TrackBjTopicdetailVisit
import com.wellara.assassin.R
import com.wellara.assassin.chat.view.prompt.Location
import com.wellara.assassin.chat.view.prompt.PromptItemAdapter
import com.wellara.assassin.chat.view.prompt.PromptMenu
import com.wellara.assassin.like.LikeNetManager
import com.wellara.assassin.like.view.TopicUserInfoTopView
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.wellara.assassin.topic.entity.TopicRecEntity
import com.wellara.assassin.topic.view.TopicContentView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber
import rx.functions.Action1

class LikeMeListAdapter : RecyclerView.Adapter<LikeMeListAdapter.LikeMeHolder>() {
    /**
     * Shared by the adapter and every holder. Holders read it by adapterPosition and the ignore
     * callback removes from it, so every change is followed by a notify call.
     */
    var topics = arrayListOf<TopicRecEntity>()

    /**
     * A null list still clears the rows and notifies, leaving the list empty.
     */
    fun refreshAll(list: List<TopicRecEntity>?) {
        topics.clear()
        if (list != null) {
            topics.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Entries are appended as given, with no check against entries already present.
     */
    fun loadMore(list: List<TopicRecEntity>?) {

        if (list != null) {
            topics.addAll(list)
        }
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeMeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_like_me_topic, parent, false)
        return LikeMeHolder(view)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    /**
     * The position argument is not used; bindData resolves its entity through adapterPosition
     * instead.
     */
    override fun onBindViewHolder(holder: LikeMeHolder, position: Int) {
        holder.bindData()
    }

    /**
     * With score_ids 30, 20, 10 in list order this returns 10. An empty list returns 0L.
     */
    fun getScoreId(): Long {
        if (topics.size > 0) {
            return topics[topics.size - 1].score_id
        }
        return 0L
    }

    /**
     * Inner so it can read topics and call notifyItemRemoved on the enclosing adapter.
     */
    inner class LikeMeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var like_top_info = itemView.findViewById(R.id.like_top_info) as TopicUserInfoTopView
        var topic_topic_content = itemView.findViewById(R.id.topic_topic_content) as TextView
        var topic_content_all = itemView.findViewById(R.id.topic_content_all) as TopicContentView
        var topic_des = itemView.findViewById(R.id.topic_des) as TextView
        var topic_topic_container: View = itemView.findViewById(R.id.topic_topic_container)


        fun bindData() {

            // A negative adapterPosition, or one past the list, returns before anything is set, so
            // the views keep whatever they showed before.
            if (adapterPosition < 0 || adapterPosition >= topics.size) {
                return
            }
            val topicRecEntity = topics[adapterPosition]
            topic_content_all.setData(topicRecEntity)
            topic_content_all.setTextStyle(Color.parseColor("#999999"), 13f)
            like_top_info.refreshData(topicRecEntity)

            // Default tag by content type; an activity label replaces it
            val isSing = (topicRecEntity.topic_info != null && topicRecEntity.topic_info?.content_type == 2)
            // content_type 2 picks the first tag. Any other type, or a null topic_info, picks the
            // second.
            var tag = if (isSing) "#唱一句" else "#随便说说"

            if (topicRecEntity.topic_info != null && !TextUtils.isEmpty(topicRecEntity.topic_info?.activity_label)) {
                tag = topicRecEntity.topic_info.activity_label
            }

            // The listener captures the entity seen at this bind, so the click acts on that
            // entity.
            topic_topic_container.setOnClickListener {
                // Falls back to 0L when topic_info, content_v2, lyric or its id is null.
                val lrcId = topicRecEntity.topic_info?.content_v2?.lyric?.id ?: 0L
                // With an activity label, showType copies content_type. Otherwise showType is 3
                // for content_type 1 and 0 for any other value.
                if (!TextUtils.isEmpty(topicRecEntity.topic_info?.activity_label)) {
                    var param = TopicCreateParam()
                    param.tag = topicRecEntity.topic_info?.activity_label
                    param.activity_id = topicRecEntity.topic_info.activity_id
                    param.content_type = topicRecEntity.topic_info.content_type
                    param.isRegister = false
                    param.from = 5
                    param.showType = topicRecEntity.topic_info.content_type
                    param.lrc_id = lrcId
                    TopicNavigator.startTopicCreate(itemView.context, param)
                } else {
                    val info = topicRecEntity.topic_info
                    val type = if (info?.content_type == 1) 3 else 0
                    var param = TopicCreateParam()
                    param.tag = tag
                    // With a null topic_info, activity_id and content_type keep whatever
                    // TopicCreateParam sets by default.
                    if (info != null) {
                        param.activity_id = info.activity_id
                        param.content_type = info.content_type
                    }
                    param.isRegister = false
                    param.from = 5
                    param.showType = type
                    param.lrc_id = lrcId
                    TopicNavigator.startTopicCreate(itemView.context, param)
                }

            }
            topic_topic_content.text = tag

            if (TextUtils.isEmpty(tag)) {
                topic_topic_container.visibility = View.GONE
            } else {
                topic_topic_container.visibility = View.VISIBLE
            }
            // Set on every bind, so a recycled row never shows the previous entry's description.
            topic_des.text = topicRecEntity.desc


            // The long-press and click listeners are attached only when user_info is non-null. The
            // uid sent to deleteBeLike comes from it.
            topicRecEntity.user_info?.let {
                itemView.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        val promptMenu = PromptMenu(itemView.context as Activity);
                        // The menu holds a single item, so only position 0 can ever reach the
                        // request.
                        promptMenu.setAdapter(PromptItemAdapter(itemView.context as Activity, arrayOf("忽略"), Location.TOP_CENTER))
                        promptMenu.show(itemView)
                        promptMenu.setOnItemClickListener(object : PromptMenu.OnItemClickListener {
                            override fun onItemClick(pos: Int) {
                                if (pos == 0) {
                                    // doOnNext handles the response before it reaches
                                    // DefaultSubscriber, which subscribes under the "deleteBeLike"
                                    // name.
                                    LikeNetManager.deleteBeLike(it.uid)
                                            .doOnNext(object : Action1<RspQueenDefault<BaseEntity>> {

                                                override fun call(rqd: RspQueenDefault<BaseEntity>?) {
                                                    if (rqd?.isSuccess()!!) {
                                                        // Runs only when the ignore request reports success.
                                                        // The row is located by its entity when the response
                                                        // arrives; nothing is removed if it is gone by then.
                                                        val index = topics.indexOfFirst { entity -> entity === topicRecEntity }
                                                        if (index >= 0) {
                                                            topics.removeAt(index)
                                                            notifyItemRemoved(index)
                                                        }
                                                    }
                                                }

                                            })
                                            .subscribe(DefaultSubscriber("deleteBeLike"))
                                }
                            }
                        })

                       // Returning true consumes the long press, so the tap listener is not also
                       // triggered.
                       return true
                    }

                })


                // Does nothing when topic_info is null. Otherwise it tracks the visit first and
                // then opens the topic detail.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (topicRecEntity.topic_info != null) {
                            var reporte = TrackBjTopicdetailVisit()
                            // obj_uid is the logged-in user's uid from QueenUserManager, while
                            // obj_id is the tapped topic's id.
                            reporte.obj_uid = QueenUserManager.getInstance().uid.toString()
                            reporte.obj_id = topicRecEntity.topic_info?.topic_id.toString()
                            reporte.from = "1"
                            reporte.type = topicRecEntity.topic_info?.content_type.toString()
                            TrackUtils.track(reporte)
                            TopicNavigator.startMyTopicDetail(itemView.context as Activity, topicRecEntity.topic_info?.topic_id!!)
                        }
                    }

                })
            }

        }
    }

}
