/*
 * Draws five phase-shifted sine curves across the view as an animated voice line. setVolume raises
 * a target height when the volume passes a threshold. Each draw calls updateWave, which at most
 * once per frameIntervalMs advances the phase and steps waveHeight toward that target or back down
 * to 10. drawWaves then rebuilds every path from right to left under a parabolic envelope and
 * strokes the paths with rising opacity.
 */
package com.wellara.assassin.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.wellara.assassin.R;

import java.util.ArrayList;
import java.util.List;

public class VoiceLineView extends View {
    private Paint paint;
    private int lineColor = 0xFFFFFFFF;
    private int sensitivity = 4;
    private float maxVolume = 100f;

    private float phase = 0;
    private boolean active = false;
    private float amplitude = 2;
    private float waveHeight = 10;
    private int stepSize = 1;
    private float targetHeight = 1;
    private long lastFrameTime = 0;
    private int frameIntervalMs = 90;

    List<Path> paths = null;
    private boolean animating = false;

    public VoiceLineView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the voiceView styleable, with defaults equal to the
        // field initializers. The one-argument constructor passes null attrs, so every default is
        // kept.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        lineColor = a.getColor(10, 0xFFFFFFFF);
        maxVolume = a.getFloat(2, 100);
        sensitivity = a.getInt(8, 4);
        frameIntervalMs = a.getInt(1, 90);
        stepSize = a.getInt(0, 1);

        paths = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            paths.add(new Path());
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWaves(canvas);
        // Posting another invalidate from inside onDraw keeps frames coming until a later
        // setVolume call passes animating false.
        if (animating) refresh();
    }

    public void setVoiceLineColor(int color) {
        // The color reaches the paint only when drawWaves first creates it, so a call after the
        // first draw leaves the stroke unchanged.
        lineColor = color;
    }


    private void drawWaves(Canvas canvas) {
        updateWave();
        if (paint == null) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        }
        int mWidthVertical = stepSize;

        canvas.save();
        int height = getHeight();
        int wWidth = height / 2;
        for (int i = 0; i < paths.size(); i++) {
            paths.get(i).reset();
            paths.get(i).moveTo(getWidth(), getHeight() / 2);
        }
        double Number = 1.22;
        for (float x = getWidth() - 1; x >= 0; x = x - mWidthVertical) {
            // Parabolic envelope 4·waveHeight·(x/W)·(1−x/W): it is zero at both edges and equals
            // waveHeight at the middle. With waveHeight 10 and x = W/2 it gives 20 − 10 = 10.
            amplitude = (waveHeight * 4 * x) / getWidth() - (waveHeight * 4 * x * x) / getWidth() / getWidth();
            int count = 0;
            while (++count <= paths.size()) {
                float y = amplitude * (float) Math.sin(((x - Math.pow(Number, count)) * Math.PI / 180) - phase);
                // Scales y by (2·count − 15)/5 around the half-height baseline: count 1 gives
                // −2.6·y and count 5 gives −y.
                paths.get(count - 1).lineTo(x, count * 2 * y / paths.size() - y * 15 / paths.size() + wWidth);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            if (i == paths.size() - 1) {
                paint.setAlpha(255);
            } else {
                // With five paths the alphas are 0, 51, 102 and 153, and 255 for the last, so the
                // first path fails the check below and is not drawn.
                int alpha = i * 255 / paths.size();
                paint.setAlpha(alpha);
            }
            if (paint.getAlpha() > 0) {
                canvas.drawPath(paths.get(i), paint);
            }
        }
        canvas.restore();
    }

    public void setVolume(int vol, boolean animating) {
        // With the defaults the threshold is 100·4/25 = 16. A louder call sets the target to
        // height·vol/2/maxVolume, so height 200 and vol 50 give 50 px. Quieter calls leave the
        // target as it was.
        if (vol > maxVolume * sensitivity / 25f) {
            // 音量超过灵敏度阈值时，波形快速升高
            active = true;
            targetHeight = getHeight() * vol / 2 / maxVolume;
        }
        this.animating = animating;
        refresh();
    }

    /**
     * 调整相位和幅度
     */
    private void updateWave() {
        if (lastFrameTime == 0) {
            // initial
            lastFrameTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            long deltaTime = System.currentTimeMillis() - lastFrameTime;
            // Returning here also skips the height step below, so waveHeight changes only on
            // frames that advance the phase.
            if (deltaTime <= frameIntervalMs) return;

            lastFrameTime = System.currentTimeMillis();
            phase += 1.5;
        }

        // Steps use integer division of the height. At height 600 the wave rises 20 px per frame
        // toward the target, then falls 20 px, or 10 px once under 20, and never goes below 10.
        if (waveHeight < targetHeight && active) {
            // fast increase if sound level is high recently
            waveHeight += (getHeight() / 30);
        } else {
            // decrease back to the minimum height
            active = false;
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
        postInvalidate();
    }


}
