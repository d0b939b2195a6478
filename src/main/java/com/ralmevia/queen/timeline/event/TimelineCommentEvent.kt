package com.ralmevia.queen.timeline.event

/**
 * 帖子的评论数变了
 */
class TimelineCommentEvent(val comment_num: Int, val postId: Long)
