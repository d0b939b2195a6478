/*
 * Binds an outgoing topic-sing message. After the base holder's binding, the message's topic is
 * passed to the inherited topicSingView. Nothing more is bound when the entity or its topic is
 * null.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.entity.msg_entity.MsgTopic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutcomingTopicSingHolder extends BaseTopicSingHolder {

    public static ChangeQuickRedirect patchRedirect16;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutcomingTopicSingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {
        // When a Robust patch handles this call, the patched code runs in place of the whole body.
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect16, false, 1002, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        super.bindEntity(position, uiMessageEntity);
        super.bindEntity(position, uiMessageEntity);
        if (uiMessageEntity == null) {
            return;
        }

        MsgTopic msgTopic = uiMessageEntity.getMsgTopic();
        if (msgTopic != null) {
            // topicSingView comes from BaseTopicSingHolder and is used without a null check, so
            // the layout must supply it.
            this.topicSingView.bindTopic(msgTopic, uiMessageEntity, true);
        }
    }
}
