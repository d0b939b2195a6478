/*
 * Shows a scrollable list of liked-topic entries and handles taps on them. The adapter keeps one
 * mutable list of TopicRecEntity. refreshAll replaces that list and loadMore appends to it, and
 * both redraw every row. Each bind goes through the holder's bindData, which reads the entry at
 * the holder's current adapter position. It then fills the views and attaches two click handlers:
 * one on the topic tag that starts topic creation, and one on the row that opens a reply or a
 * chat. getScoreId exposes the last entry's score_id.
 */
package com.wellara.assassin.like.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ralmevia.track.codegen.TrackBjTopicReplyClick
import com.wellara.assassin.R
import com.ralmevia.queen.chat.ChatUiManager
import com.wellara.assassin.like.LikeNetManager
import com.wellara.assassin.like.view.TopicUserInfoTopView
import com.ralmevia.queen.topic.TopicNavigator
import com.ralmevia.queen.topic.entity.TopicCreateParam
import com.wellara.assassin.topic.entity.TopicRecEntity
import com.wellara.assassin.topic.view.TopicContentView
import com.ralmevia.queen.tracker_report.TrackUtils
import com.quavatro.ingkee.network.http.DefaultSubscriber

class MeLikeListAdapter: RecyclerView.Adapter<MeLikeListAdapter.MeLikeHolder>() {
    /**
     * The single backing list for the adapter; getItemCount and bindData both read it, so any
     * outside change must be followed by a notify call.
     */
    var topics: ArrayList<TopicRecEntity> = ArrayList<TopicRecEntity>()

    /**
     * Clears the list before copying, so a null or empty input leaves an empty list.
     */
    fun refreshAll(topicItems: List<TopicRecEntity>?) {
        topics.clear()
        if (topicItems != null) {
            topics.addAll(topicItems)
        }

        notifyDataSetChanged()
    }

    /**
     * Appends without checking for duplicates, and still redraws when the input is null.
     */
    fun loadMore(topicItems: List<TopicRecEntity>?) {
        if (topicItems != null) {
            topics.addAll(topicItems)
        }
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bindData can read the adapter's topics list directly.
     */
    inner class MeLikeHolder : RecyclerView.ViewHolder {

        var like_top_info: TopicUserInfoTopView
        var topic_topic_content: TextView
        var msg_txt: TextView
        var topic_content_all: TopicContentView
        var topic_topic_container: View

        constructor(itemView: View) : super(itemView) {

            like_top_info = itemView.findViewById(R.id.like_top_info)
            topic_topic_content = itemView.findViewById(R.id.topic_topic_content)
            msg_txt = itemView.findViewById(R.id.msg_txt)
            topic_content_all = itemView.findViewById(R.id.topic_content_all)
            topic_topic_container = itemView.findViewById(R.id.topic_topic_container)
        }

        fun bindData() {
            // Uses adapterPosition instead of the bind position, and the range check skips binding
            // when that is NO_POSITION (-1) or past the list's end.
            if (adapterPosition in 0 until topics.size) {
                val item = topics[adapterPosition]
                topic_content_all.setData(item)
                topic_content_all.setTextStyle(Color.parseColor("#333333"), 15f)
                like_top_info.refreshData(item)
                var topicName: String? = null
                val topic = item.topic_info
                // Picks the tag text: content_type 2 gets one default and every other case,
                // including a null topic, gets the other. A non-empty activity_label then replaces
                // either one, so content_type 2 with label "A" shows "A".
                if (topic != null && topic.content_type == 2) {
                    topicName = "#唱一句"
                } else {
                    topicName = "#随便说说"
                }

                if (topic != null && !TextUtils.isEmpty(topic.activity_label)) {
                    topicName = topic.activity_label
                }
                // Tapping the topic tag opens topic creation for that tag
                topic_topic_container.setOnClickListener(View.OnClickListener {
                    val topic = item.topic_info
                    // Falls back to 0 when the topic, its content_v2, its lyric or the lyric id is
                    // null.
                    var lrcid = topic?.content_v2?.lyric?.id ?: 0L
                    val label = topic?.activity_label
                    if (!TextUtils.isEmpty(label)) {
                        val star = TopicCreateParam()
                        star.tag = label
                        // The label was read from topic_info, so topic_info is non-null on this
                        // path. In this branch showType copies content_type.
                        star.activity_id = item.topic_info?.activity_id!!
                        star.content_type = item.topic_info?.content_type!!
                        star.isRegister = false
                        star.from = 5
                        star.showType = item.topic_info?.content_type!!
                        star.lrc_id = lrcid
                        TopicNavigator.startTopicCreate(itemView.context, star)
                        return@OnClickListener
                    }
                    // Without a label, showType comes from content_type: 1 maps to 3 and anything
                    // else, such as 2, maps to 0. The tag stays as the null or empty label.
                    val type = if (item.topic_info?.content_type == 1) 3 else 0
                    val star = TopicCreateParam()
                    star.tag = label
                    if (topic != null) {
                        star.activity_id = topic.activity_id
                        star.content_type = topic.content_type
                    }
                    star.isRegister = false
                    star.from = 5
                    star.showType = type
                    star.lrc_id = lrcid
                    TopicNavigator.startTopicCreate(itemView.context, star)
                })
                topic_topic_content.text = topicName
                if (TextUtils.isEmpty(topicName)) {
                    topic_topic_container.visibility = View.GONE
                } else {
                    topic_topic_container.visibility = View.VISIBLE
                }

                if (item.topic_info != null && item.user_info != null) {
                    if (item.topic_info!!.content_type == 2) {
                        msg_txt.setText("接唱")
                    } else {
                        msg_txt.setText("聊天")
                    }
                }
                // The read mark is sent on every tap that has user_info, before navigating,
                // whatever the content type.
                itemView.setOnClickListener {
                    // Skipped if user_info is null, which the check below also allows for.
                    item.user_info?.let {
                        LikeNetManager.markLikeRead(it.uid)
                                .subscribe(DefaultSubscriber("ChatMainLikeAdapter readMeLike"))
                    }
                    // Content type 2 opens the reply screen. Every other type opens a chat with
                    // the entry's user and records a click event.
                    if (item.topic_info != null && item.user_info != null) {
                        if (item.topic_info!!.content_type == 2) {
                            com.wellara.assassin.topic.TopicNavigator.startTopicReply(itemView.context, item, 2, 0)
                        } else {
                            ChatUiManager.openChatPageObservable(itemView.context, item.user_info!!.uid, ChatUiManager.ChatPageParam(0, 3))
                                    .subscribe(DefaultSubscriber<Any?>("startTopicPage"))

                            // Every tracked field is converted to a string, and the token is
                            // passed through unchanged.
                            val trackerBjEvent: TrackBjTopicReplyClick = TrackBjTopicReplyClick()
                            trackerBjEvent.obj_uid = item.user_info!!.uid.toString()
                            trackerBjEvent.type = item.topic_info!!.content_type.toString()
                            trackerBjEvent.obj_id = item.topic_info!!.topic_id.toString()
                            trackerBjEvent.token = item.token
                            trackerBjEvent.active_id = item.topic_info!!.activity_id.toString()
                            trackerBjEvent.from = 2.toString()
                            TrackUtils.track(trackerBjEvent)
                        }
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeLikeHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        var root = LayoutInflater.from(parent.context).inflate(R.layout.item_me_like_topic, parent, false)
        return MeLikeHolder(root)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onBindViewHolder(holder: MeLikeHolder, position: Int) {
        // The position argument is not passed on, because bindData looks up the position itself.
        holder.bindData()
    }

    /**
     * Returns the score_id of the last entry, or 0 when the list is empty.
     */
    fun getScoreId(): Long {
        if (!topics.isEmpty()) {
            return topics[topics.size - 1].score_id
        }

        return 0
    }
}
