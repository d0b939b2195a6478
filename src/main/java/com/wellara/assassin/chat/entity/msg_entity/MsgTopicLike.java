package com.wellara.assassin.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * TOPIC 点赞 消息类
 */
public class MsgTopicLike extends MsgTopic implements ProguardKeep {

}
