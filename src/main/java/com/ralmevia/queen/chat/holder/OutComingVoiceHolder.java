/*
 * Binds an outgoing voice message. BaseVoiceHolder does the voice binding, and then the send
 * status is shown if the layout has a status view.
 */
package com.ralmevia.queen.chat.holder;

import android.view.View;

import com.ralmevia.chatui.view.MessageStatusView;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutComingVoiceHolder extends BaseVoiceHolder {

    public static ChangeQuickRedirect patchRedirect14;
    private MessageStatusView statusView;

    @Override
    public void onBind(int position, Object t) {
        bindEntity(position, (UiMessageEntity) t);
    }

    public OutComingVoiceHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the layout lacks R.id.status_view, which is why
        // bindEntity checks this field.
        this.statusView = (MessageStatusView) itemView.findViewById(R.id.status_view);
    }

    @Override
    public void bindEntity(int position, UiMessageEntity uiMessageEntity) {

        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect14, false, 1005, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }
        // This runs even for a null entity. Only the status bind below depends on the view
        // existing.
        super.bindEntity(position, uiMessageEntity);
        if (this.statusView != null) {
            this.statusView.bindStatus(uiMessageEntity);
        }
    }
}
