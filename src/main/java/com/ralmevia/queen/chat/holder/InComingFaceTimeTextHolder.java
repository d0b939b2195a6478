/*
 * Shows an incoming face-time text message in the standard incoming text bubble. The base binding
 * runs and the bubble's selected state is synced. The face-time content then goes into a separate
 * face_time_text view. That view gets the incoming text color, pixel size and text style after the
 * base styling.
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

/**
 * Desc: 视频通话计时
 */
public class InComingFaceTimeTextHolder extends MessageHolders.IncomingTextMessageViewHolder {

    /**
     * Passed to each PatchProxy.proxy call in this class; when a call reports isSupported, the
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private TextView faceTimeText;

    public InComingFaceTimeTextHolder(View itemView) {
        super(itemView);
        faceTimeText = (TextView) itemView.findViewById(R.id.face_time_text);
    }


    public void bindFaceTime(int position, UiMessageEntity callTextEntity) {
        if (PatchProxy
                .proxy(new Object[]{new Integer(position), callTextEntity}, this, patchRedirect,
                        false, 974, new Class[]{Integer.class, UiMessageEntity.class}, Void.class)
                .isSupported) {
            return;
        }
        super.onBind(position, callTextEntity);
        // The bubble's selected state is set to match the holder's selection once the base binding
        // has run.
        if (bubble != null) {
            bubble.setSelected(isSelected());
        }
        // If there is no face-time payload, the view keeps the text from an earlier bind.
        if (faceTimeText != null && callTextEntity.getMsgFaceTimeText() != null) {
            faceTimeText.setText(callTextEntity.getMsgFaceTimeText().content);
        }
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        if (PatchProxy
                .proxy(new Object[]{style}, this, patchRedirect, false, 975, new Class[]{
                        MessagesListStyle.class}, Void.class).isSupported) {
            return;
        }
        // Base styling is applied first, then the same incoming text attributes are copied onto
        // faceTimeText.
        super.applyStyle(style);
        if (faceTimeText != null) {
            faceTimeText.setTextColor(style.getIncomingTextColor());
            faceTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getIncomingTextSize());
            faceTimeText.setTypeface(faceTimeText.getTypeface(), style.getIncomingTextStyle());
        }

    }


    @Override
    public void onBind(int position, IMessage message) {
        // The cast assumes only UiMessageEntity messages reach this holder.
        bindFaceTime(position, (UiMessageEntity) message);
    }
}
