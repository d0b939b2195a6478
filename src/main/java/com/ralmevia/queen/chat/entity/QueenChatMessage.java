/*
 * Subclass of ChatMessage that adds nothing beyond the static changeQuickRedirect field.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.chatdata.entity.ChatMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class  QueenChatMessage extends ChatMessage implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect; // robust设置的全局变量
}
