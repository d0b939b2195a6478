/*
 * Topic message body: topic icon, topic data, reply content, the creator uid and the other user's
 * info. MsgTopicLike extends it without adding any fields.
 */
package com.wellara.assassin.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.wellara.assassin.topic.entity.TopicEntity;
import com.wellara.assassin.topic.entity.TopicReplyInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * TOPIC 消息类
 */
public class MsgTopic implements ProguardKeep {
    public String topic_icon;// topic 小图标
    public TopicEntity topic; // topic 数据
    public TopicReplyInfoEntity reply;// 回复内容
    public int create_uid;
    public UserInfoEntity other_user;
}
