/*
 * Draws a row of rounded bars that scroll to the right, one new bar per bar pitch of scrolling.
 * When the scroll offset crosses a pitch, a draw appends a bar sized from the latest volume just
 * off the left edge. It then translates the canvas by the offset and advances the offset 6 px.
 * Drawing is driven from outside: setVolume, clearWaves and refresh each request a redraw, and
 * onDraw requests none itself.
 */
package com.wellara.assassin.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralmevia.queen.util.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class VoiceWaveView extends View {
    private int color = 0xFF000000;
    private int sensitivity = 4;
    private float maxVolume = 100f;

    private boolean volumeActive = false;
    private float waveHeight = 10;
    private float targetHeight = 1;

    private long offset = 100L;
    private float barWidth = 25;
    private float gap = 5;
    private Paint paint;

    private List<RectF> rectangles;

    private int minBarHeight;

    /**
     * This constructor skips readAttributes, so the field initializers stay in effect: black, 25
     * px bars and 5 px gaps.
     */
    public VoiceWaveView(Context context) {
        super(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * attrs is not read. Color and thresholds are fixed, and bar width, minimum height and gap are
     * converted from dp.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        color = 0xFFFFFFFF;
        maxVolume = 100f;
        sensitivity = 4;
        barWidth = ScreenUtils.dpToPx(context, 2f);
        minBarHeight = ScreenUtils.dpToPx(context, 2f);
        gap = ScreenUtils.dpToPx(context, 4f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawWaves(canvas);
    }

    private void drawWaves(Canvas canvas) {
        int height = getMeasuredHeight();
        // Despite its name, this is the vertical center line of the bars.
        int width = height / 2;
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        if (rectangles == null) {
            rectangles = new LinkedList<>();
        }

        // The offset grows by 6 per draw, so with a pitch of 6 px or more, exactly one draw per
        // pitch sees a remainder below 6. With an 18 px pitch, offsets 100, 106 and 112 give 10,
        // 16 and 4, so the bar is added at 112.
        long mod = offset % (int) (gap + barWidth);
        if (mod < 6) {
            // Stored coordinates sit left of zero. After the translate by offset, the new bar
            // starts just off screen at about −barWidth − 10 + mod and moves right 6 px with each
            // later draw.
            RectF bar = new RectF(
                    (int) (-barWidth - 10 - offset + mod),
                    width - volumeToHeight(volume),
                    (int) (-10 - offset + mod),
                    width + volumeToHeight(volume)
            );

            // Keeps about one screen width of bars plus two. A 360 px wide view with an 18 px
            // pitch drops the oldest bar once more than 22 are held.
            if (rectangles.size() > getWidth() / (gap + barWidth) + 2) {
                rectangles.remove(0);
            }
            rectangles.add(bar);
        }

        canvas.translate(offset, 0);
        for (int i = rectangles.size() - 1; i >= 0; i--) {
            canvas.drawRoundRect(rectangles.get(i), ScreenUtils.dpToPx(getContext(), 4f), ScreenUtils.dpToPx(getContext(), 4f), paint);
        }

        updateWaveHeight();

    }

    private int volumeToHeight(int volume) {
        // The half-height scales with volume out of 100 and never goes below minBarHeight. Volume
        // 60 on a 100 px view gives 30, so the bar spans 20 to 80.
        int height = (int) (volume * 1f / 100 * getHeight() / 2f);
        return Math.max(minBarHeight, height);
    }

    private int volume;

    public void setVolume(int vol) {
        if (vol > maxVolume * sensitivity / 25f) {
            // 音量超过灵敏度阈值时，波形快速升高
            volumeActive = true;
            targetHeight = getHeight() * vol / 2 / maxVolume;
        }
        this.volume = vol;
        postInvalidate();
    }


    private void updateWaveHeight() {
        // This per-draw step sets the scroll speed.
        offset += 6;
        // 滚动速度
        if (waveHeight < targetHeight && volumeActive) {
            // fast increase if sound level is high recently
            waveHeight += (getHeight() / 30);
        } else {
            // decrease back to the minimum height
            volumeActive = false;
            if (waveHeight <= 10) {
                waveHeight = 10;
            } else if (waveHeight < getHeight() / 30) {
                waveHeight -= (getHeight() / 60);
            } else {
                waveHeight -= (getHeight() / 30);
            }
        }
    }

    public void refresh() {
        postInvalidateDelayed(30L);
    }

    /**
     * Before the first draw there is no bar list, so nothing is cleared or invalidated.
     */
    public void clearWaves() {
        if (rectangles != null) {
            rectangles.clear();
            postInvalidate();
        }
    }

}
