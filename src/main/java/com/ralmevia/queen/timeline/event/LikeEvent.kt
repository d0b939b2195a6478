package com.ralmevia.queen.timeline.event

/**
 * 帖子的喜欢状态变了（likeStatus 1 为喜欢）
 */
class LikeEvent(val likeStatus: Int, val postId: Long)
