/*
 * Builds styled text. of wraps a CharSequence in a SpannableString, each style method attaches one
 * span over the whole text and returns the same builder for chaining, and the three getters hand
 * back that one spannable. join concatenates several pieces, styled or not, into one
 * SpannableStringBuilder. Because the getters return the object the builder keeps, later style
 * calls also change text that was already handed out.
 */
package com.quavatro.ingkee.base.utils.k;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import java.util.Arrays;

public final class SpanBuilder {
    private final SpannableString spannable;

    /**
     * The varargs form only wraps the array as a list for the Iterable overload.
     */
    public static CharSequence join(@NonNull CharSequence... charSequences) {
        return join(Arrays.asList(charSequences));
    }

    /**
     * Each piece is appended as a SpannableString, so spans it already carries stay on its part of
     * the result. An empty input yields an empty builder.
     */
    public static CharSequence join(Iterable<? extends CharSequence> charSequences) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence charSequence : charSequences) {
            builder.append(SpannableString.valueOf(charSequence));
        }
        return builder;
    }

    private SpanBuilder(SpannableString spannable) {
        this.spannable = spannable;
    }

    public static SpanBuilder of(@NonNull CharSequence charSequence) {
        return new SpanBuilder(SpannableString.valueOf(charSequence));
    }

    public SpanBuilder bold() {
        applySpan(new StyleSpan(Typeface.BOLD));
        return this;
    }

    public SpanBuilder boldItalic() {
        applySpan(new StyleSpan(Typeface.BOLD_ITALIC));
        return this;
    }

    public SpanBuilder italic() {
        applySpan(new StyleSpan(Typeface.ITALIC));
        return this;
    }

    public SpanBuilder color(int color) {
        applySpan(new ForegroundColorSpan(color));
        return this;
    }

    public SpanBuilder image(Drawable drawable) {
        applySpan(new ImageSpan(drawable));
        return this;
    }

    public SpanBuilder relativeSize(float scale) {
        applySpan(new RelativeSizeSpan(scale));
        return this;
    }

    public SpanBuilder absoluteSize(int pixelSize) {
        applySpan(new AbsoluteSizeSpan(pixelSize));
        return this;
    }

    public SpanBuilder strikethrough() {
        applySpan(new StrikethroughSpan());
        return this;
    }

    public SpanBuilder underline() {
        applySpan(new UnderlineSpan());
        return this;
    }

    /**
     * Clicks go straight to listener. updateDrawState replaces the default link look with the
     * given color and always underlines.
     */
    public SpanBuilder clickable(final View.OnClickListener listener, final int color) {
        applySpan(new ClickableSpan() {
            @Override public void onClick(View v) {
                listener.onClick(v);
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        });
        return this;
    }

    /**
     * Without an updateDrawState override, this span keeps ClickableSpan's default link drawing.
     */
    public SpanBuilder clickable(final View.OnClickListener listener) {
        applySpan(new ClickableSpan() {
            @Override public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public CharSequence getText() {
        return spannable;
    }

    public SpannableString getSpannableString() {
        return spannable;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    /**
     * Every span covers the range from 0 to the full length, so styles stack: bold().color(c)
     * makes the whole text both bold and colored. Each call adds a new span instead of replacing
     * an earlier one of the same kind.
     */
    private void applySpan(CharacterStyle span) {
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }
}
