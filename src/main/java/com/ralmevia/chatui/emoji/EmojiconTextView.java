package com.ralmevia.chatui.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for chat text with emoji; the emoji are plain characters in the text.
 */
public class EmojiconTextView extends TextView {

    /**
     * Adds nothing to TextView; emoji show as ordinary characters of the text.
     */
    public EmojiconTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor.
     */
    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
