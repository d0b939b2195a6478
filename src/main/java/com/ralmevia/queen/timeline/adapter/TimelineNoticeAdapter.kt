/*
 * Shows timeline notices in a RecyclerView with three row kinds: like rows, comment or reply rows,
 * and a closing end-of-list row. Notices live in `notifies`, which refreshAll replaces and
 * loadMore extends, while handleMore decides whether the end row exists. getItemViewType maps each
 * notice's type code to a row kind, and onCreateViewHolder inflates the matching layout. Each
 * holder's bindData fills its views and installs click listeners that look the notice up again by
 * its current position. A click can send a tracking event, mark the notice read (status 0 becomes
 * 1), and ask the server whether the comment is legal before opening the detail screen.
 */
package com.ralmevia.queen.timeline.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.R
import com.ralmevia.queen.profile.ProfileNavigator
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.TimelineRouter
import com.ralmevia.queen.timeline.entity.CommentLegal
import com.ralmevia.queen.timeline.entity.TimelineNotify
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.queen.util.ImageLoadUtils
import com.ralmevia.queen.util.TimeUtil
import com.ralmevia.track.codegen.TrackBjFeednoticeComment
import com.ralmevia.track.codegen.TrackBjFeednoticeLike
import com.ralmevia.track.codegen.TrackBjFeednoticeReply
import com.quavatro.ingkee.logger.Logger

class TimelineNoticeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three values are the view types that getItemViewType returns and onCreateViewHolder
     * compares against, so they must stay distinct from one another.
     */
    private var COMMENT = 0
    private val LIKE = 1
    private val NOMORE = 2

    /**
     * When false, getItemCount adds one extra row after the notices for the end-of-list layout.
     * When true, no such row exists.
     */
    private var hasMore = false
    /**
     * Backs the list: positions 0 to size-1 map straight to this list, and any later position is
     * the end row.
     */
    private var notifies = java.util.ArrayList<TimelineNotify>()

    /**
     * A null list is ignored and the current rows stay. An empty list clears every notice, leaving
     * at most the end row.
     */
    fun refreshAll(list: List<TimelineNotify>?) {
        if (list != null) {
            notifies.clear()
            notifies.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends to the current notices, and a null list is ignored. The whole list is redrawn rather
     * than only the new range.
     */
    fun loadMore(list: List<TimelineNotify>?) {
        if (list != null) {
            notifies.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Changing this flag adds or removes the end row, so the item count shifts by one and every
     * row is redrawn.
     */
    fun handleMore(hasMore: Boolean) {
        this.hasMore = hasMore
        notifyDataSetChanged()
    }

    /**
     * Any view type other than LIKE or COMMENT, which in practice means NOMORE, gets the
     * end-of-list layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LIKE) {
            val factor = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_notice_like, parent, false)
            return LikeViewHolder(factor)
        }
        if (viewType == COMMENT) {
            val factor = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_notice_reply, parent, false)
            return CommentViewHolder(factor)
        }
        val factor = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_nomore, parent, false)
        return NoMoreViewHolder(factor)
    }

    override fun getItemCount(): Int {
        // Example: with 5 notices and hasMore false there are 6 rows, and position 5 is the end
        // row. With hasMore true there are 5 rows.
        return (if (hasMore) 0 else 1) + notifies.size
    }

    override fun getItemViewType(position: Int): Int {
        // notice types 0..2 are likes, all others are comments or replies
        return if (position >= 0 && position < notifies.size) when (notifies[position].type) {
            0, 1, 2 -> LIKE
            else -> COMMENT
        } else NOMORE
    }

    /**
     * NoMoreViewHolder has nothing to fill, so end rows match neither branch and are left as
     * inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LikeViewHolder) {
            holder.bindData()
        } else if (holder is CommentViewHolder) {
            holder.bindData()
        }
    }

    /**
     * The notice time is in seconds and is turned into milliseconds before formatting, so 60
     * becomes 60000.
     */
    private fun formatTime(time: Long): String {
        return TimeUtil.formatRelativeTime(time * 1000)
    }

    inner class NoMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Used for notices whose type is outside 0..2. Its action text and preview depend on whether
     * the type is 3, 4 or 5.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar = itemView.findViewById<SimpleDraweeView>(R.id.avatar)
        var name = itemView.findViewById<TextView>(R.id.name)
        var content = itemView.findViewById<TextView>(R.id.content)
        var vip_img = itemView.findViewById<ImageView>(R.id.vip_img)
        var action = itemView.findViewById<TextView>(R.id.action)
        var time = itemView.findViewById<TextView>(R.id.time)
        var time_line_img = itemView.findViewById<SimpleDraweeView>(R.id.time_line_img)
        var time_line_content = itemView.findViewById<TextView>(R.id.time_line_content)

        fun bindData() {
            // Listeners are set again on every bind and replace the earlier ones. They read
            // adapterPosition at click time, so a click follows the row after it moves. The bounds
            // check ignores rows that have no position or lie past the notices.
            avatar.setOnClickListener { v ->
                if (adapterPosition >= 0 && adapterPosition < notifies.size) {
                    val notify = notifies[adapterPosition]
                    if (notify.user_info != null) {
                        ProfileNavigator.startFlutterProfile(itemView.context, notify.user_info.uid, 2)
                    }
                }
            }
            itemView.setOnClickListener { v ->
                if (adapterPosition >= 0 && adapterPosition < notifies.size) {
                    val notify = notifies[adapterPosition]
                    // Types 3 and 4 send the comment event and type 5 sends the reply event, and
                    // other types send nothing. A null comment or user turns into the text "null"
                    // through toString.
                    when (notify.type) {
                        3 -> {
                            val track = TrackBjFeednoticeComment()
                            track.comment_id = notify.current_comment?.comment_id.toString()
                            track.uid = notify.user_info?.uid.toString()
                            TrackUtils.track(track)
                        }
                        5 -> {
                            val track = TrackBjFeednoticeReply()
                            track.comment_id = notify.current_comment?.comment_id.toString()
                            track.uid = notify.user_info?.uid.toString()
                            TrackUtils.track(track)
                        }
                        4 -> {
                            val track = TrackBjFeednoticeComment()
                            track.comment_id = notify.current_comment?.comment_id.toString()
                            track.uid = notify.user_info?.uid.toString()
                            TrackUtils.track(track)
                        }
                    }
                    // status 0 is unread: mark it read locally and on the server
                    if (notify.status == 0) {
                        notify.status = 1
                        // Rebinding the row makes bindData draw it at half opacity now that status
                        // is 1.
                        notifyItemChanged(layoutPosition)
                        // The response is ignored, so the row stays marked read even if the server
                        // call fails.
                        TimelineNetManager.postNoticeRead(notify.notify_id).doOnNext { }.subscribe()
                    }
                    val post = notify.post
                    // A missing or deleted post shows a toast instead of opening anything. A post
                    // with no current_comment opens nothing and shows no toast.
                    if (post != null && !post.isDelete()) {
                        if (notify.current_comment != null) {
                            TimelineNetManager.commentLegal(post.post_id, notify.current_comment.comment_id).doOnNext {
                                response: RspQueenData<CommentLegal> ->
                                Logger.log("commentLegal", response)
                                // The detail screen opens only if the call succeeded, returned a
                                // result, and that result says legal. Otherwise the server's error
                                // message is shown.
                                if (!response.isSuccess || response.getResultEntity() == null || !response.getResultEntity().legal) {
                                    ToastUtils.showToastNormal(response.errorMessage)
                                } else {
                                    TimelineRouter.openTimelineDetail(itemView.context, post, notify.current_comment)

                                }
                            }.subscribe()
                        }
                    } else {
                        ToastUtils.showToastNormal("此条动态已被藏起来了")
                    }
                }
            }
            val notify = notifies[adapterPosition]
            // The fill step below runs on each bind and reads the notice at the holder's position
            // at that moment.
            time.text = formatTime(notify.create_time)
            // Unread notices (status 0) draw every view at full opacity, and read ones draw at
            // 0.5.
            if (notify.status == 0) {
                avatar.alpha = 1f
                time_line_img.alpha = 1f
                name.alpha = 1f
                action.alpha = 1f
                time.alpha = 1f
                time_line_content.alpha = 1f
                content.alpha = 1f
            } else {
                avatar.alpha = 0.5f
                time_line_img.alpha = 0.5f
                name.alpha = 0.5f
                action.alpha = 0.5f
                time.alpha = 0.5f
                time_line_content.alpha = 0.5f
                content.alpha = 0.5f
            }
            ImageLoadUtils.loadSmallPic(notify.user_info?.portrait, avatar,R.drawable.default_head)
            // A level of 2 shows the super icon, 1 shows the normal icon, and 0 hides the icon.
            // The second call computes the same value again.
            val type = getUserVipInfo(notify.user_info)
            if (type == 2) {
                vip_img.setImageResource(R.drawable.vip_tip_super)
                vip_img.setVisibility(View.VISIBLE)
            } else if (getUserVipInfo(notify.user_info) == 1) {
                vip_img.setImageResource(R.drawable.vip_tip_normal)
                vip_img.setVisibility(View.VISIBLE)
            } else {
                vip_img.setVisibility(View.GONE)
            }
            name.text = notify.user_info?.nick
            content.text = notify.current_comment?.content?.text
            // Both preview views are hidden first, so a recycled holder keeps no visibility left
            // over from a different notice. The branches below then show at most one.
            time_line_img.visibility = View.GONE
            time_line_content.visibility = View.GONE
            // Only type 5 gets different text. Types 3, 4 and every other type share the same
            // text.
            when (notify.type) {
                5 ->
                    action.text = "回复了我"
                3 ->
                    action.text = "评论了我"
                4 ->
                    action.text = "评论了我"
                else ->
                    action.text = "评论了我"
            }
            // Type 3 previews the post itself, using its first image if there is one and otherwise
            // its text. If the post has neither, both previews stay hidden. Other types show the
            // text of `comment`, not `current_comment`.
            if(notify.type==3){
                if (notify.post != null && notify.post.content != null) {
                    var imgs = notify.post.content.images
                    if (imgs != null && !imgs.isEmpty()) {
                        time_line_img.visibility = View.VISIBLE
                        time_line_content.visibility = View.GONE
                        com.ralmevia.queen.util.ImageLoadUtils.loadSmallPic(imgs.first().url, time_line_img ,0)
                    } else {
                        if (!TextUtils.isEmpty(notify.post.content.text)) {
                            time_line_img.visibility = View.GONE
                            time_line_content.visibility = View.VISIBLE
                            time_line_content.text = notify.post.content.text
                        }
                    }
                }
            }else{
                time_line_img.visibility = View.GONE
                time_line_content.visibility = View.VISIBLE
                time_line_content.text = notify.comment?.content?.text
            }
        }
    }

    /**
     * Used for notice types 0, 1 and 2, and its action text is always the same.
     */
    inner class LikeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar = itemView.findViewById<SimpleDraweeView>(R.id.avatar)

        var name = itemView.findViewById<TextView>(R.id.name)
        var action = itemView.findViewById<TextView>(R.id.action)
        var time = itemView.findViewById<TextView>(R.id.time)
        var time_line_img = itemView.findViewById<SimpleDraweeView>(R.id.time_line_img)
        var time_line_content = itemView.findViewById<TextView>(R.id.time_line_content)
        var like_root = itemView.findViewById<View>(R.id.like_root)
        var vip_img = itemView.findViewById<ImageView>(R.id.vip_img)
        var like_heart = itemView.findViewById<ImageView>(R.id.like_heart)
        fun bindData() {
            avatar.setOnClickListener { v ->
                if (adapterPosition >= 0 && adapterPosition < notifies.size) {
                    val notify = notifies[adapterPosition]
                    if (notify.user_info != null) {
                        ProfileNavigator.startFlutterProfile(itemView.context, notify.user_info.uid, 2)
                    }
                }
            }
            // Every click sends the like event with the post id. Unlike comment rows, this makes
            // no server read call, and status becomes 1 only on the paths that open the detail
            // screen.
            itemView.setOnClickListener { v ->
                if (adapterPosition >= 0 && adapterPosition < notifies.size) {
                    val notify = notifies[adapterPosition]
                    val track = TrackBjFeednoticeLike()
                    track.feed_id = notify.post?.post_id.toString()
                    TrackUtils.track(track)
                    val post = notify.post
                    if (post != null && !post.isDelete()) {
                        if (notify.comment != null) {
                            val comment = notify.comment
                            // When the notice has a comment, it is checked as legal before the row
                            // is marked read and the detail opens. Without a comment, the detail
                            // opens straight away with no comment.
                            TimelineNetManager.commentLegal(post.post_id, comment.comment_id).doOnNext {
                                response: RspQueenData<CommentLegal> ->
                                Logger.log("commentLegal", response)
                                if (!response.isSuccess || response.getResultEntity() == null || !response.getResultEntity().legal) {
                                    ToastUtils.showToastNormal(response.errorMessage)
                                } else {
                                    notify.status = 1
                                    // This position is read when the response arrives, which may
                                    // be after the row has moved.
                                    notifyItemChanged(adapterPosition)
                                    TimelineRouter.openTimelineDetail(itemView.context, post, notify.comment)
                                }
                            }.subscribe()
                        } else {
                            notify.status = 1
                            notifyItemChanged(adapterPosition)
                            TimelineRouter.openTimelineDetail(itemView.context, post, null)
                        }
                    } else {
                        ToastUtils.showToastNormal("此条动态已被藏起来了")
                    }
                }
            }
            val notify = notifies[adapterPosition]
            time.text = formatTime(notify.create_time)
            // The heart icon also switches between the selected and grey images with the read
            // state, next to the same 1 and 0.5 opacity rule.
            if (notify.status == 0) {
                like_heart.setImageResource(R.drawable.timeline_like_select)
                avatar.alpha = 1f
                time_line_img.alpha = 1f
                name.alpha = 1f
                action.alpha = 1f
                time.alpha = 1f
                time_line_content.alpha = 1f
            } else {
                like_heart.setImageResource(R.drawable.timeline_like_grey)
                avatar.alpha = 0.5f
                time_line_img.alpha = 0.5f
                name.alpha = 0.5f
                action.alpha = 0.5f
                time.alpha = 0.5f
                time_line_content.alpha = 0.5f
            }


            ImageLoadUtils.loadSmallPic(notify.user_info?.portrait, avatar,R.drawable.default_head)

            name.text = notify.user_info?.nick
            val type = getUserVipInfo(notify.user_info)
            if (type == 2) {
                vip_img.setImageResource(R.drawable.vip_tip_super)
                vip_img.setVisibility(View.VISIBLE)
            } else if (getUserVipInfo(notify.user_info) == 1) {
                vip_img.setImageResource(R.drawable.vip_tip_normal)
                vip_img.setVisibility(View.VISIBLE)
            } else {
                vip_img.setVisibility(View.GONE)
            }
            // Reset before the type branch so a recycled holder shows no preview left over from a
            // different notice.
            time_line_img.visibility = View.GONE
            time_line_content.visibility = View.GONE
            action.text = "赞了你"

            // Type 0 previews the post's first image or its text. Types 1 and 2 share the same
            // code and show the comment's text.
            when (notify.type) {
                0 -> {
                    if (notify.post != null && notify.post.content != null) {
                        var imgs = notify.post.content.images
                        if (imgs != null && !imgs.isEmpty()) {
                            time_line_img.visibility = View.VISIBLE
                            time_line_content.visibility = View.GONE
                            com.ralmevia.queen.util.ImageLoadUtils.loadSmallPic(imgs.first().url, time_line_img,0)
                        } else {
                            if (!TextUtils.isEmpty(notify.post.content.text)) {
                                time_line_img.visibility = View.GONE
                                time_line_content.visibility = View.VISIBLE
                                time_line_content.text = notify.post.content.text
                            }
                        }
                    }
                }

                1 -> {
                    time_line_img.visibility = View.GONE
                    time_line_content.visibility = View.VISIBLE
                    time_line_content.text = notify.comment?.content?.text
                }
                else -> {
                    time_line_img.visibility = View.GONE
                    time_line_content.visibility = View.VISIBLE
                    time_line_content.text = notify.comment?.content?.text
                }
            }
        }
    }


    /**
     * Returns 2 when vip_type is 2 and vip_status is 1, and 1 when vip_type is 1 and vip_status is
     * 1. A null user, a null vip_info or any other combination returns 0. For example, vip_type 2
     * with vip_status 0 gives 0.
     */
    private fun getUserVipInfo(user: UserInfoEntity?): Int {
        if (user != null) {
            if (user.vip_info != null && user.vip_info.vip_type == 2 && user.vip_info.vip_status == 1) {
                //超会
                return 2
            } else if (user.vip_info != null && user.vip_info.vip_type == 1 && user.vip_info.vip_status == 1) {
                //半糖
                return 1
            }
        }
        return 0
    }
}
