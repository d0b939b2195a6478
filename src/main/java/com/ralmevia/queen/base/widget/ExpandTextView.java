package com.ralmevia.queen.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text that shows at most MAX_LINES lines of its original text; a longer one is cut and ends in
 * an "open" link, whose click reaches the open listener. A click anywhere else on the text reaches
 * the click listener. maxSpanWidth is the width the text is measured against.
 */
public class ExpandTextView extends TextView {
    /**
     * Lines shown before the text is cut.
     */
    private static final int MAX_LINES = 4;
    /**
     * Appended to a cut text; its width is kept free on the last shown line.
     */
    private static final String OPEN = "...全文";

    private int maxSpanWidth;
    private View.OnClickListener clickListener;
    private View.OnClickListener openClickListener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view's own click listener only forwards. Set it through setClickListener, since
        // setOnClickListener would replace this.
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    public int getMaxSpanWidth() {
        return maxSpanWidth;
    }

    public void setMaxSpanWidth(int maxSpanWidth) {
        this.maxSpanWidth = maxSpanWidth;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOpenClickListener(View.OnClickListener listener) {
        openClickListener = listener;
    }

    public void setOriginalText(CharSequence text) {
        // Without maxSpanWidth the current width is used. That is 0 before the first layout, and
        // then the text is shown whole.
        int width = maxSpanWidth > 0 ? maxSpanWidth : getWidth();
        TextPaint paint = getPaint();
        // Math.max keeps StaticLayout off a zero width; the layout is used only when width is
        // positive.
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (width <= 0 || layout.getLineCount() <= MAX_LINES) {
            setText(text);
            return;
        }
        // Index just past the last character of the fourth line.
        int end = layout.getLineEnd(MAX_LINES - 1);
        // Room for the link at the end of the last shown line.
        while (end > 0 && paint.measureText(text, layout.getLineStart(MAX_LINES - 1), end) + paint.measureText(OPEN) > width) {
            // Drop one character at a time. For example, a last line of 300 px with a 60 px OPEN
            // in width 340 loses characters until it measures at most 280.
            end--;
        }
        // Text up to end, then OPEN; the span covers exactly OPEN.
        SpannableStringBuilder cut = new SpannableStringBuilder(text, 0, end).append(OPEN);
        cut.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (openClickListener != null) {
                    openClickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#27E3DD"));
                ds.setUnderlineText(false);
            }
        }, end, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Needed for the ClickableSpan to receive taps. It stays set even when a later text is
        // short.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(cut);
    }
}
