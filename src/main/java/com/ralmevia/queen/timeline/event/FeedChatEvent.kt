package com.ralmevia.queen.timeline.event

/**
 * 帖子开启了聊天（likeStatus 1 为已开启）
 */
class FeedChatEvent(val likeStatus: Int, val postId: Long)
