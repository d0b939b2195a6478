/*
 * Holds a topic message: topic icon and data, creator uid, the other user's info and reply info.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicReplyInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * 话题消息体
 */
public class MsgTopic implements ProguardKeep {

    public String topic_icon; // 话题的图标
    public TopicEntity topic; // 话题数据
    /**
     * MsgTopicLike extends this class, so changes here reach it too.
     */
    public int create_uid;
    public UserInfoEntity other_user;
    public TopicReplyInfoEntity reply;

}
