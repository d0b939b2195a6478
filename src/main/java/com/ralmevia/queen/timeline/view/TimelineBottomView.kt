/*
 * Draws the bottom action bar of a timeline detail screen and binds a TimelineDetail to its chat
 * and like buttons. Each call to refresh sets the button images and replaces the click listeners
 * with ones that capture the timeline just passed in. A successful chat open through ChatUiManager
 * marks the timeline as chatted and posts a FeedChatEvent. A successful like through
 * TimelineNetManager updates the post in place, redraws the icon, calls the like callback and
 * posts a LikeEvent. The chat button does nothing until presenter is set.
 */
package com.ralmevia.queen.timeline.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.R
import com.ralmevia.queen.chat.ChatUiManager
import com.ralmevia.queen.timeline.TimelineNetManager
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.timeline.event.FeedChatEvent
import com.ralmevia.queen.timeline.event.LikeEvent
import com.ralmevia.queen.timeline.presenter.TimelineDetailPresenter
import com.ralmevia.queen.tracker_report.TrackUtils
import com.ralmevia.track.codegen.TrackBjFeeddetailLike
import com.ralmevia.track.codegen.TrackBjFeeddetailTease
import kotlinx.android.synthetic.main.timeline_bottom_layout.view.*
import org.greenrobot.eventbus.EventBus

class TimelineBottomView : RelativeLayout {
    /**
     * Every constructor chains to the three-argument super, so the view works both from XML
     * (two-argument form) and from code.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Inflating with this as the root attaches the layout's children here, which lets
        // synthetic ids such as go_chat_bottom resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.timeline_bottom_layout, this)
    }

    /**
     * Only input_btn takes an outside listener; the chat and like buttons get their listeners in
     * refresh.
     */
    fun setViewOnClickListener(onClickListener: OnClickListener) {
        input_btn.setOnClickListener(onClickListener)
    }

    fun refresh(timeline: TimelineDetail?) {
        // A null timeline leaves the earlier images and listeners in place.
        if (timeline == null) return
        if (timeline.isOpenChat) {
            go_chat_bottom.setBackgroundResource(R.drawable.dec_chat_btn_press)
        } else {
            go_chat_bottom.setBackgroundResource(R.drawable.dec_chat_btn)
        }

        // The chat button is hidden on the current user's own post
        if (timeline.post != null && (timeline.post.uid == QueenUserManager.ins().uid)) {
            go_chat_bottom.visibility = View.GONE
        } else {
            go_chat_bottom.visibility = View.VISIBLE
            // This listener captures this timeline, and a later refresh replaces it.
            go_chat_bottom.setOnClickListener {
                // Clicks are ignored while presenter is unset or the post is missing.
                if (presenter != null && timeline.post != null) {
                    var trackObj = TrackBjFeeddetailTease()
                    trackObj.feed_id = timeline.post.post_id.toString()
                    trackObj.uid = timeline.post.uid.toString()
                    TrackUtils.track(trackObj)
                    var chatParam = ChatUiManager.ChatPageParam()
                    chatParam.page_from = 7
                    chatParam.item_id = presenter!!.getPostID()
                    ChatUiManager.startChatWithCallback(context, timeline.post.uid, chatParam, object : ChatUiManager.ChatResultCallback {
                        override fun onSuccess() {
                            onOpenChatCallback?.onSuccess()
                            // Changing the shared TimelineDetail keeps the pressed background if
                            // refresh is called again with the same object.
                            timeline.isOpenChat = true
                            go_chat_bottom.setBackgroundResource(R.drawable.dec_chat_btn_press)
                            EventBus.getDefault().post(FeedChatEvent(1, timeline.post.post_id))
                        }

                        override fun onFailure() {
                            // On failure the result is only passed on; the timeline and the
                            // background stay unchanged.
                            onOpenChatCallback?.onFailure()
                        }
                    }, false)
                }
            }
        }

        // With no post, the normal icon is shown.
        this.timeline_like.setImageResource(if (timeline.post != null && timeline.post.isLike) R.drawable.timeline_like_select else R.drawable.timeline_like_normal)

        like_btn.setOnClickListener {
            if (timeline.post != null) {
                var trackObj = TrackBjFeeddetailLike()
                trackObj.feed_id = timeline.post.post_id.toString()
                trackObj.uid = timeline.user_info?.uid.toString()
                TrackUtils.track(trackObj)
                // The reply is handled in doOnNext, and subscribe() starts the request.
                TimelineNetManager.postLike(timeline.post.post_id, timeline.post.uid)
                        .doOnNext {
                            if (it.isSuccess) {
                                // The post is updated in place, so a like_num of 10 becomes 11;
                                // the icon is then recomputed from isLike.
                                timeline.post.like_status = 1
                                timeline.post.like_num++
                                this@TimelineBottomView.timeline_like.setImageResource(if (timeline.post != null && timeline.post.isLike) R.drawable.timeline_like_select else R.drawable.timeline_like_normal)
                                callback?.onLike()
                                // Other subscribers receive the new status and post id so they can
                                // sync their copies.
                                EventBus.getDefault().post(LikeEvent(timeline.post.like_status, timeline.post.post_id))
                            }
                        }.subscribe()
            }
        }

    }

    /**
     * Shows the selected icon without touching the timeline data or the like count.
     */
    fun refreshLike() {
        this.timeline_like.setImageResource(R.drawable.timeline_like_select)
    }

    /**
     * Supplies the chat item_id; the chat button needs it to be set.
     */
    var presenter: TimelineDetailPresenter? = null
    /**
     * Called with onLike only after a like request succeeds.
     */
    var callback: OnBottomLikeCallback? = null
    /**
     * Receives the chat result passed on from the chat button.
     */
    var onOpenChatCallback: ChatUiManager.ChatResultCallback? = null
}
