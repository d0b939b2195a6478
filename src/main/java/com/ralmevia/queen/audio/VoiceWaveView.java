/*
 * Draws a right-scrolling bar waveform of recent volume levels. setVolume stores the level and
 * requests a redraw. Each draw may append a bar sized from that level, shifts the canvas by
 * scrollOffset, and then advances scrollOffset by 6 px. clearWave empties the bars.
 */
package com.ralmevia.queen.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

public class VoiceWaveView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int color = Color.BLACK;
    private int gain = 4;
    private float maxVolume = 100.0f;
    private int volume;
    private boolean isPeaking = false;
    private float currentHeight = 10f;
    private float targetHeight = 1f;
    private long scrollOffset = 100;
    private float barWidth = 25f;
    private float barGap = 5f;
    private List<RectF> rects;

    public VoiceWaveView(Context context) {
        super(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    /**
     * Runs only from the constructors that take attributes; the single-argument constructor keeps
     * the black color, 25/5 px bar sizes and a zero minimum bar height.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 3233, new Class[]{Context.class, AttributeSet.class}, Void.class).isSupported)
            return;
        color = Color.WHITE;
        maxVolume = 100f;
        gain = 4;
        barWidth = ScreenUtils.dpToPx(context, 2);
        minBarHeight = ScreenUtils.dpToPx(context, 2);
        barGap = ScreenUtils.dpToPx(context, 4);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3234, new Class[]{Canvas.class}, Void.class).isSupported)
            return;
        drawWave(canvas);
    }

    private Paint paint;

    private void drawWave(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 3235, new Class[]{Canvas.class}, Void.class).isSupported)
            return;
        int centerY = getMeasuredHeight() / 2;
        // The paint is built once, using the color that was set at first draw.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (rects == null)
            rects = new LinkedList<>();
        // The bar pitch is (int)(barGap + barWidth), for example 12 px at density 2. Since
        // scrollOffset grows by 6 per frame, the remainder stays below 6 every other frame, giving
        // one bar per pitch. Starting from 100, 100 % 12 = 4 adds a bar, 106 % 12 = 10 does not,
        // and 112 % 12 = 4 adds another.
        if (scrollOffset % ((int) (barGap + barWidth))< 6) {
            // After the canvas shift, the new bar starts just left of the view edge and moves
            // right 6 px per frame. Its height is twice calcBarHeight, centred vertically.
            RectF rectF = new RectF(
                    (int) (-barWidth - 10 - scrollOffset + scrollOffset % ((int) (barGap + barWidth))),
                    centerY - calcBarHeight(volume),
                    (int) (-10 - scrollOffset + scrollOffset % ((int) (barGap + barWidth))),
                    centerY + calcBarHeight(volume));

            // Keeps about one screen width of bars plus two by dropping the oldest bar, the one
            // that has scrolled furthest right.
            if (rects.size() > (getWidth() / (barGap + barWidth)) + 2)
                rects.remove(0);
            rects.add(rectF);
        }

        canvas.translate(scrollOffset, 0);

        // Newest to oldest, with a 4 dp corner radius.
        for (int i = rects.size() - 1; i >= 0; i--) {
            canvas.drawRoundRect(rects.get(i), ScreenUtils.dpToPx(getContext(), 4), ScreenUtils.dpToPx(getContext(), 4), paint);
        }
        // Drawing schedules no further frame, so scrolling continues only while setVolume or
        // refreshWave keep posting redraws.
        advanceAnimation();
    }

    private int minBarHeight;

    private int calcBarHeight(int volume) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 3236, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported)
            return ((Number) proxyResult.result).intValue();
        // Half-height in pixels: volume 50 at a 100 px view height gives 25, never below
        // minBarHeight.
        return (int) Math.max(minBarHeight, (volume * 1.0f / 100f) * getHeight() / 2f);
    }


    public void setVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 3237, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        // The threshold is 100 * 4 / 25 = 16.
        if (volume > (maxVolume * gain) / 25) {
            isPeaking = true;
            targetHeight = ((volume * getHeight()) / 2) / maxVolume;
        }
        this.volume = volume;
        postInvalidate();
    }

    private void advanceAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.class).isSupported)
            return;
        scrollOffset += 6;
        if (currentHeight < targetHeight && isPeaking)
            currentHeight += getHeight() / 30;
        else {
            isPeaking = false;
            if (currentHeight > 10) {
                if (currentHeight < getHeight() / 30)
                    currentHeight -= getHeight() / 60;
                else
                    currentHeight -= getHeight() / 30;
            } else {
                currentHeight = 10;
            }
        }
    }

    public void refreshWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3239, new Class[0], Void.class).isSupported)
            return;
        // Requests the next frame after 30 ms.
        postInvalidateDelayed(30);
    }

    public void clearWave() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3240, new Class[0], Void.class).isSupported)
            return;
        // scrollOffset is not reset, so new bars continue from the current scroll position.
        if (rects != null) {
            rects.clear();
            postInvalidate();
        }
    }
}
