/*
 * Single-line text view that scrolls overflowing text as an endless marquee, even when it does not
 * hold focus.
 */
package com.ralmevia.queen.emoji;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        setupMarquee();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupMarquee();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupMarquee();
    }

    @Override
    public boolean isFocused() {
        // Android only animates a marquee on a focused or selected view, so always reporting focus
        // keeps it scrolling.
        return true;
    }

    public void setupMarquee() {
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setSingleLine(true);
        // -1 repeats the marquee forever.
        this.setMarqueeRepeatLimit(-1);
    }
}
