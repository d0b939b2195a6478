/*
 * Base row holder for messages drawn in a ChatDecContentView: the adapter's untyped onBind casts
 * the item to UiMessageEntity and hands it to bindEntity. bindEntity is empty here, so a row binds
 * nothing unless a subclass overrides it.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.ralmevia.queen.chat.view.ChatDecContentView;
import com.meituan.robust.ChangeQuickRedirect;

public class BaseDecHolder extends MessageHolders.BaseMessageViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    public ChatDecContentView decContentView;

    @Override
    public void onBind(int position, Object message) {
        // An item that is not a UiMessageEntity throws ClassCastException here.
        bindEntity(position, (UiMessageEntity) message);
    }

    public BaseDecHolder(View itemView) {
        super(itemView);
        decContentView = (ChatDecContentView) itemView.findViewById(R.id.dec_all);
    }

    public void bindEntity(int position, UiMessageEntity message) {
    }
}
