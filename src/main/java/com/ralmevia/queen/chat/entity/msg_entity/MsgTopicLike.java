/*
 * Gives topic-like messages their own class with the same fields as a topic message.
 */
package com.ralmevia.queen.chat.entity.msg_entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class MsgTopicLike extends MsgTopic implements ProguardKeep {
    /* MsgTopic 已经包含了所有字段，这里继承即可 */
}
