package com.ralmevia.chatui.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Text style of the message bubbles; the chat list builds it once and hands it to every holder.
 */
public class MessagesListStyle {
    private int textAutoLinkMask;
    private int incomingTextColor;
    private int incomingTextLinkColor;
    private int incomingTextSize;
    private int incomingTextStyle;
    private int outcomingTextColor;
    private int outcomingTextSize;
    private int outcomingTextStyle;

    /**
     * attrs are not read; the values below are fixed.
     */
    static MessagesListStyle parse(Context context, AttributeSet attrs) {
        MessagesListStyle style = new MessagesListStyle();
        // Converts 16sp to pixels, truncated by the int cast; for example, at a scaled density of
        // 2.0 this gives 32.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        // Only web URLs become links.
        style.textAutoLinkMask = Linkify.WEB_URLS;
        style.incomingTextColor = Color.parseColor("#333333");
        style.incomingTextLinkColor = Color.parseColor("#4A90E2");
        style.incomingTextSize = textSize;
        style.incomingTextStyle = Typeface.NORMAL;
        // Outgoing text is white, so the outgoing bubble background must be dark enough to read
        // it.
        style.outcomingTextColor = Color.WHITE;
        style.outcomingTextSize = textSize;
        style.outcomingTextStyle = Typeface.NORMAL;
        return style;
    }

    public int getTextAutoLinkMask() {
        return textAutoLinkMask;
    }

    public int getIncomingTextColor() {
        return incomingTextColor;
    }

    public int getIncomingTextLinkColor() {
        return incomingTextLinkColor;
    }

    public int getIncomingTextSize() {
        return incomingTextSize;
    }

    public int getIncomingTextStyle() {
        return incomingTextStyle;
    }

    public int getOutcomingTextColor() {
        return outcomingTextColor;
    }

    public int getOutcomingTextSize() {
        return outcomingTextSize;
    }

    public int getOutcomingTextStyle() {
        return outcomingTextStyle;
    }
}
