/*
 * Base view holder for chat items built around a ChatDecContentView: onBind casts the message to
 * UiMessageEntity and hands it to bindContent, which does nothing here and is left for subclasses
 * to fill.
 */
package com.wellara.assassin.chat.holder;

import android.view.View;

import com.ralmevia.chatui.messages.MessageHolders;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.wellara.assassin.chat.view.ChatDecContentView;

public class BaseDecHolder extends MessageHolders.BaseMessageViewHolder {
    public ChatDecContentView contentView;

    public BaseDecHolder(View itemView) {
        super(itemView);
        contentView = (ChatDecContentView) itemView.findViewById(R.id.dec_all);
    }

    public void bindContent(int pos, UiMessageEntity msg) {
    }

    @Override
    public void onBind(int pos, Object msg) {
        bindContent(pos, (UiMessageEntity) msg);
    }
}
