/*
 * Response holder extending BaseEntity whose only added field, content, is a MsgCard; it carries
 * no logic.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgCard;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description: 获取消息年龄人卡片数据实体
 */
public class MessageUserCardResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量

    public MsgCard content;
}
