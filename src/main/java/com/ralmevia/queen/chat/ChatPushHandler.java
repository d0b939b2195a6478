/*
 * Turns a JSON push event into a typed callback, chosen by its "type" field. A "message" payload
 * becomes a ChatPushMsgEntity wrapped in a MsgComeEvent, a "tips" payload becomes a PushTipEntity,
 * and any other type is dropped. Subclasses supply the two abstract callbacks. The whole content
 * object, not a nested field, is re-parsed with fastjson into the entity class.
 */
package com.ralmevia.queen.chat;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralmevia.queen.chat.entity.ChatPushMsgEntity;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.chat.event.MsgComeEvent;
import com.ralmevia.queen.user.base.JsonEventObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class ChatPushHandler extends JsonEventObserver {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onEvent(@NonNull String eventCode, @NonNull JSONObject content) {
        if (PatchProxy.proxy(new Object[]{eventCode, content}, this, patchRedirect, false, 948, new Class[]{String.class, JSONObject.class}, Void.class).isSupported) {
            return;
        }
        // A missing or unrecognised type matches neither branch, so the event is ignored without
        // error.
        String msgType = content.optString("type");
        if (TextUtils.equals("message", msgType)) {
            // The JSONObject is turned back into text so that fastjson can bind it to the entity
            // class.
            ChatPushMsgEntity msgEntity = JSON.parseObject(content.toString(), ChatPushMsgEntity.class);
            MsgComeEvent msgComeEvent = new MsgComeEvent();
            msgComeEvent.mMsgEntity = msgEntity;
            onMessageCome(msgComeEvent);
        } else if (TextUtils.equals("tips", msgType)) {
            PushTipEntity tipEntity = JSON.parseObject(content.toString(), PushTipEntity.class);
            onTipPush(tipEntity);
        }
    }

    public abstract void onTipPush(PushTipEntity pushTipEntity);

    public abstract void onMessageCome(MsgComeEvent msgComeEvent);
}
