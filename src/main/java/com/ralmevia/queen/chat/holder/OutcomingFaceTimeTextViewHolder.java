/*
 * Shows an outgoing FaceTime-record message as a text bubble. The base text holder binds the
 * message, and then the bubble's selected state and the FaceTime text are set. applyStyle copies
 * the list's outgoing text color, size and style onto the FaceTime text so it matches ordinary
 * outgoing text.
 */
package com.ralmevia.queen.chat.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralmevia.chatui.commons.models.IMessage;
import com.ralmevia.chatui.messages.MessageHolders;
import com.ralmevia.chatui.messages.MessagesListStyle;
import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.entity.UiMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutcomingFaceTimeTextViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {

    public static ChangeQuickRedirect patchRedirect;
    private TextView faceTimeText;

    @Override
    public void onBind(int position, IMessage message) {
        bindFaceTimeText(position, (UiMessageEntity) message);
    }

    @Override
    public void onBind(int position, Object message) {
        // Both overloads cast to UiMessageEntity, so any other message type throws
        // ClassCastException.
        bindFaceTimeText(position, (UiMessageEntity) message);
    }

    public OutcomingFaceTimeTextViewHolder(View itemView) {
        super(itemView);
        faceTimeText = (TextView) itemView.findViewById(R.id.face_time_text);
    }

    public void bindFaceTimeText(int position, final UiMessageEntity uiMessageEntity) {
        if (PatchProxy.proxy(new Object[]{new Integer(position), uiMessageEntity}, this, patchRedirect, false, 990, new Class[]{Integer.class, UiMessageEntity.class}, Void.class).isSupported) {
            return;
        }

        super.onBind(position, uiMessageEntity);

        if (bubble != null) {
            // Copies the holder's isSelected onto the bubble on every bind, so a recycled row does
            // not keep the selected look of the row it showed before.
            bubble.setSelected(isSelected());
        }

        // uiMessageEntity is dereferenced without a null check, so it must not be null. With no
        // FaceTime payload, faceTimeText keeps its current content.
        if (faceTimeText != null && uiMessageEntity.getMsgFaceTimeText() != null) {
            faceTimeText.setText(uiMessageEntity.getMsgFaceTimeText().content);
        }
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        if (PatchProxy.proxy(new Object[]{style}, this, patchRedirect, false, 991, new Class[]{MessagesListStyle.class}, Void.class).isSupported) {
            return;
        }
        super.applyStyle(style);
        if (faceTimeText != null) {
            faceTimeText.setTextColor(style.getOutcomingTextColor());
            // COMPLEX_UNIT_PX treats the style's size as raw pixels, so no further density scaling
            // is applied.
            faceTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getOutcomingTextSize());
            // Passing the current typeface keeps its family and changes only the bold or italic
            // style.
            faceTimeText.setTypeface(faceTimeText.getTypeface(), style.getOutcomingTextStyle());
        }
    }
}
