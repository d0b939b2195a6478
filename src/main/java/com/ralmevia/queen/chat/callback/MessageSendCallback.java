/*
 * Callback reporting a send's outcome: message, result entity, integer code and text.
 */
package com.ralmevia.queen.chat.callback;

import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.queen.chat.entity.ChatSendMsgResultEntity;

public interface MessageSendCallback {
    void onSendResult(IChatMessage message, ChatSendMsgResultEntity entity, int code, String msg);
}
