/*
 * Key strings shared by timeline code for passing a post's ID, its creator ID, the post entity,
 * comment text and a flag that opens the input box.
 */
package com.ralmevia.queen.timeline

object TimeleneConstant {
    /**
     * 帖子ID
     */
    const val POST_ID = "POST_ID"
    /**
     * 用户ID
     */
    const val CREATE_UID = "CREATE_UID"

    /**
     * 帖子带过来的实体
     */
    const val TIMELINE = "TIMELINE"
    /**
     * 评论内容
     */
    const val COMMENT = "COMMENT"
    /**
     * 需要评论时直接唤出输入框
     */
    const val NEED_COMMENT = "NEED_COMMENT"

}
