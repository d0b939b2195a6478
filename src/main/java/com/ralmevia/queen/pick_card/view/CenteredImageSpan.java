/*
 * An ImageSpan that reports line metrics and draws its drawable so the image sits vertically
 * centred in the text line instead of on the baseline. getSize sizes the line around the image and
 * returns its width, and draw then offsets the drawable to the middle of the line box.
 */
package com.ralmevia.queen.pick_card.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.ImageSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 这个ImageSpan类的特点：图片垂直居中
 */

public class CenteredImageSpan extends ImageSpan {
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class; when a proxy reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenteredImageSpan(Context context, @DrawableRes int drawableRes) {
        super(context, drawableRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, start, end, fm}, this, changeQuickRedirect, false, 4103, new Class[]{Paint.class, CharSequence.class, Integer.class, Integer.class, Paint.FontMetricsInt.class}, Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // fm is null when the layout only wants the width, so metrics are written only when asked
        // for.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int maxHeight = rect.bottom - rect.top;
            // The line box is split around the image height, offset by a quarter of the font
            // height; with an image height of 60 and a font height of 40, top = 30 - 10 = 20 and
            // bottom = 30 + 10 = 40, giving ascent -40 and descent 20, a 60-pixel line that fits
            // the image.
            int top = maxHeight / 2 - fontHeight / 4;
            int bottom = maxHeight / 2 + fontHeight / 4;
            fm.top = -bottom;
            fm.ascent = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the drawable's right bound, which equals its width only when the left bound
        // is 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint}, this, changeQuickRedirect, false, 4104, new Class[]{Canvas.class, CharSequence.class, Integer.class, Integer.class, Float.class, Integer.class, Integer.class, Integer.class, Paint.class}, Void.class).isSupported)
            return;
        Drawable b = getDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        // The offset centres the drawable in the line box; with top 0, bottom 80 and a drawable
        // bottom of 60, transY = (80 - 60) / 2 = 10.
        int transY = (int) ((top + (bottom - top - rect.bottom) / 2));
        canvas.translate(x, transY);
        b.draw(canvas);
        // Restoring undoes the translate so later text on the same canvas is not shifted.
        canvas.restore();
    }
}
