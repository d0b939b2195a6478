/*
 * Receives like and reply counts, which MyTopicDetailActivity shows as tab labels.
 */
package com.ralmevia.queen.topic.callback;

public interface LikeReplyView {
    void refreshLike(int pageCount);
    void refreshReply(int pageCount);
}
