package com.ralmevia.queen.timeline.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ralmevia.queen.R
import com.ralmevia.queen.base.BaseActivity
import com.ralmevia.queen.timeline.TimelineContract
import com.ralmevia.queen.timeline.TimelineNetManager.CommentCreateParam
import com.ralmevia.queen.timeline.entity.TimelineComment
import com.ralmevia.queen.timeline.entity.TimelineCommentDetail
import com.ralmevia.queen.timeline.entity.TimelineCommentRsp
import com.ralmevia.queen.timeline.entity.TimelineDetail
import com.ralmevia.queen.timeline.event.TimelineCommentEvent
import com.ralmevia.queen.timeline.presenter.TimelineDetailPresenter
import com.ralmevia.queen.timeline.view.TimelineBottomView
import org.greenrobot.eventbus.EventBus

/**
 * 动态详情：帖子内容、评论列表、评论输入和底栏（评论/喜欢/聊天），帖子来自 TimelineRouter 放入的 "TIMELINE"
 */
class TimelineDetailActivity : BaseActivity(), TimelineContract.ITimelineDetailView {

    private val presenter = TimelineDetailPresenter()
    private val comments = ArrayList<TimelineCommentDetail>()
    private lateinit var nickView: TextView
    private lateinit var contentView: TextView
    private lateinit var commentList: RecyclerView
    private lateinit var bottomView: TimelineBottomView
    private lateinit var commentInput: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timeline_detail)
        nickView = findViewById(R.id.detail_nick)
        contentView = findViewById(R.id.detail_content)
        commentList = findViewById(R.id.detail_comment_list)
        bottomView = findViewById(R.id.detail_bottom)
        commentInput = findViewById(R.id.detail_comment_input)
        // 底栏的输入按钮发出输入框里的评论
        bottomView.setViewOnClickListener(View.OnClickListener { sendComment() })
        commentList.layoutManager = LinearLayoutManager(this)
        commentList.adapter = CommentAdapter()
        bottomView.presenter = presenter
        presenter.setDetailView(this)
        presenter.initData(intent)
        lifecycle.addObserver(presenter)
        presenter.commentsGet(0)
        if (presenter.needComment()) {
            commentInput.requestFocus()
        }
    }

    private fun sendComment() {
        val text = commentInput.text.toString().trim()
        if (text.isEmpty()) {
            return
        }
        val param = CommentCreateParam()
        param.post_id = presenter.getPostID()
        param.post_uid = presenter.getCreateUID()
        param.content = TimelineComment()
        param.content!!.text = text
        presenter.commentCreate(param)
    }

    override fun timelineDetailGet(timelineDetail: TimelineDetail) {
        nickView.text = timelineDetail.user_info?.nick
        contentView.text = timelineDetail.post?.content?.text
        bottomView.refresh(timelineDetail)
    }

    override fun timelineCommentCreate(timelineCommentDetail: TimelineCommentDetail) {
        comments.add(0, timelineCommentDetail)
        commentList.adapter?.notifyDataSetChanged()
        commentInput.setText("")
        val post = presenter.getTimelineDetail().post
        post.comment_num++
        EventBus.getDefault().post(TimelineCommentEvent(post.comment_num, post.post_id))
    }

    override fun timelineCommentGet(lastCommentId: Long, commentRsp: TimelineCommentRsp) {
        if (lastCommentId == 0L) {
            comments.clear()
        }
        if (commentRsp.comments != null) {
            comments.addAll(commentRsp.comments)
        }
        commentList.adapter?.notifyDataSetChanged()
    }

    private inner class CommentAdapter : RecyclerView.Adapter<CommentHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
            return CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_comment, parent, false))
        }

        override fun onBindViewHolder(holder: CommentHolder, position: Int) {
            val comment = comments[position]
            holder.nick.text = comment.user_info?.nick
            holder.content.text = comment.content?.text
        }

        override fun getItemCount(): Int = comments.size
    }

    private class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nick: TextView = itemView.findViewById(R.id.comment_nick)
        val content: TextView = itemView.findViewById(R.id.comment_content)
    }
}
