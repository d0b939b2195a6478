/*
 * Wraps the arguments of one message send so an Rx chain can hand it the message later. call casts
 * its input to IChatMessage and passes it to ChatMessageModel.dispatchMessage together with the
 * stored type, data, message type, chat id, callback and json, returning whatever that method
 * gives.
 */
package com.ralmevia.queen.chat.model;

import com.alibaba.fastjson.JSONObject;
import com.ralmevia.chatdata.entity.IChatMessage;
import com.ralmevia.queen.chat.callback.MessageSendCallback;

import rx.functions.Func1;

/**
 * 类功能描述: 发送消息的处理函数
 *
 */

public final class MessageDispatchFunc implements Func1 {

    private final int type;
    private final Object data;
    private final int messageType;
    private final MessageSendCallback callback;
    private final long chatId;
    private final JSONObject json;
    private final ChatMessageModel model;


    public MessageDispatchFunc(ChatMessageModel model, int type, Object data, int messageType, long chat_id, MessageSendCallback callback, JSONObject json) {
        this.model = model;
        this.type = type;
        this.data = data;
        this.messageType = messageType;
        this.chatId = chat_id;
        this.callback = callback;
        this.json = json;
    }

    @Override
    public final Object call(Object message) {
        // An input that is not an IChatMessage raises ClassCastException here.
        return model.dispatchMessage(type, data, messageType, chatId, callback, json, (IChatMessage) message);
    }
}
