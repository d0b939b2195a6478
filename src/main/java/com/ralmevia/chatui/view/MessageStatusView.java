package com.ralmevia.chatui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralmevia.chatui.R;
import com.ralmevia.chatui.commons.models.IMessage;

/**
 * Send status of an outgoing message: sending (progress), failed (retry mark, id msg_fail) or sent
 * (nothing shown). The values are the message statuses of the chat data (IChatMessage).
 */
public class MessageStatusView extends FrameLayout {
    public static final int STATUS_SENDING = 4;
    public static final int STATUS_FAILED = 5;

    public MessageStatusView(Context context) {
        this(context, null);
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds the layout's children directly to this view.
        inflate(context, R.layout.view_message_status, this);
    }

    /**
     * Sets both views every time, so a reused view never keeps an earlier status. Any status other
     * than sending or failed hides both.
     */
    public void bindStatus(IMessage message) {
        int status = message.getMsgUiStatus();
        findViewById(R.id.msg_sending).setVisibility(status == STATUS_SENDING ? VISIBLE : GONE);
        findViewById(R.id.msg_fail).setVisibility(status == STATUS_FAILED ? VISIBLE : GONE);
    }
}
