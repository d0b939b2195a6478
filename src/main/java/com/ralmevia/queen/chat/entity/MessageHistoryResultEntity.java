/*
 * Response holder extending BaseEntity, carrying QueenChatMessage items in msgs alongside a long
 * next_msgid.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * @description: 获取消息列表返回结果
 */
public class MessageHistoryResultEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量

    /**
     * A long, so ids beyond int range are kept intact.
     */
    public long next_msgid;
    public List<QueenChatMessage> msgs;
}
