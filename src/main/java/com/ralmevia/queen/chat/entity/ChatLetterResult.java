/*
 * Wraps the chat page letter response, whose payload is the single ChatLetterEntity field named
 * data.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description:聊天页信件结果
 *
 */
public class ChatLetterResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatLetterEntity data;
}
