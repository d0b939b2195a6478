/*
 * Draws a row of thin rounded bars across the view's width as a waveform for segmented recording.
 * Bars are built once per layout size. updateBarAt raises the first untouched bar at or after a
 * time's x position and moves progressTime there; setProgressTime moves the pointer directly.
 * markSegment records boundaries that undoLastSegment and reset roll back. onDraw colours bars
 * before the pointer white and boundary bars black. While playing, it colours the span from the
 * previous boundary to the pointer with the accent. setMaxVoiceTime must be called before any
 * method that converts time to x.
 */
package com.wellara.assassin.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralmevia.queen.util.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音波形 view
 */

public class RecordVoiceWaveView extends View {

    private static final String TAG = "RecordVoiceWaveView";

    public final static int COLOR_TRANSPARENT = Color.parseColor("#00000000");
    public final static int COLOR_WHITE = Color.parseColor("#FFFFFF");
    public final static int COLOR_BLACK = 0xFF000000;
    public final static int COLOR_ACCENT = Color.parseColor("#FF506D");

    private Paint paint;
    /**
     * Despite its name, this holds a pixel x position: setProgressTime and updateBarAt both store
     * converted x values here.
     */
    private long progressTime;
    private float strokeWidth;
    private float barSpacing;
    private long maxVoiceTime;
    private final List<Bar> bars = new ArrayList<>();
    private int unitPx;

    /**
     * 音乐播放状态
     */
    private boolean playing;

    /**
     * 默认 bar 的高度
     */
    private int defaultBarHeight;

    /**
     * 录制两段之间的界限(就是存放进度条的小黑块)
     */
    private LinkedList<Long> segmentMarks = new LinkedList<>();

    public RecordVoiceWaveView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public RecordVoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public RecordVoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // One unit of 1.5dp sets the stroke, the gap between bars and each bar's width; the
        // default bar height is two units.
        unitPx = ScreenUtils.dpToPx(context, 1.5f);
        strokeWidth = unitPx;
        barSpacing = unitPx;
        defaultBarHeight = 2 * unitPx;
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, but createBars fills the list only once, when it is empty and the
        // width is non-zero.
        createBars();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerHeight = getMeasuredHeight() / 2;

        long prevPos = -1L;
        // The accent span starts at the previous boundary. With marks [30, 60], a pointer at 60
        // gives prevPos 30, a pointer at 75 gives 60, and a single mark equal to the pointer gives
        // 0.
        if (playing && progressTime > 0) {
            if (null != segmentMarks && !segmentMarks.isEmpty()) {
                if (progressTime == segmentMarks.getLast()) {
                    if (segmentMarks.size() > 1) {
                        prevPos = segmentMarks.get(segmentMarks.size() - 2);
                    } else {
                        prevPos = 0L;
                    }
                } else {
                    prevPos = segmentMarks.getLast();
                }
            }
        }

        if (bars.size() == 0) {
            return;
        }
        for (Bar bar : bars) {
            int color = COLOR_TRANSPARENT;
            // A bar exactly at the pointer is drawn white only when the pointer is past 0, so the
            // bar at x=0 stays transparent at the start.
            if (bar.x < progressTime || (progressTime > 0 && bar.x == progressTime)) {
                color = COLOR_WHITE;
            }

            // Boundary bars are drawn full height in black, overriding the white fill.
            if (bar.highlighted) {
                bar.height = percentToHeight(100);
                color = COLOR_BLACK;
            }

            if (prevPos >= 0 && bar.x >= prevPos && bar.x <= progressTime) {
                color = COLOR_ACCENT;

                // Inside the accent span a boundary bar shrinks back to default height, and the
                // change persists in the Bar itself.
                if (bar.highlighted) {
                    bar.height = defaultBarHeight;
                }
            }

            // Sets the colour only when it changes between neighbouring bars.
            if (paint.getColor() != color) {
                paint.setColor(color);
            }
            // Each bar is one unit wide, centred vertically, with corner radius two units.
            canvas.drawRoundRect(
                    bar.x,
                    centerHeight - bar.height / 2,
                    bar.x + unitPx,
                    centerHeight + bar.height / 2,
                    unitPx * 2,
                    unitPx * 2,
                    paint);
        }
    }

    private void createBars() {
        int maxWidth = getMeasuredWidth();
        if (maxWidth != 0 && bars.size() <= 0) {
            synchronized (bars) {
                // Starting one step below zero puts the first bar at x=0. With a 3px unit and a
                // width of 10, bars land at 0, 6 and 12, so the last one can start past the edge.
                float l = -(strokeWidth + barSpacing);
                while (l < maxWidth) {
                    l = l + strokeWidth + barSpacing;
                    bars.add(new Bar((int) l, defaultBarHeight));
                }
            }
        }
    }

    private int percentToHeight(int percent) {
        // For example, 50 percent of an 80px-high view gives 40px; the result never drops below
        // the default height.
        return (int) Math.max(defaultBarHeight, percent * 1.0f / 100 * getHeight());
    }

    private int timeToX(long segmentTime) {
        if (maxVoiceTime == 0) {
            // setMaxVoiceTime must come first, because a zero maximum would make the division
            // meaningless.
            throw new RuntimeException("call setMaxVoiceTime first");
        }
        // With maxVoiceTime 60000 and a width of 600px, 15000 ms maps to x = 150.
        return (int) (segmentTime * 1.0f / maxVoiceTime * (getMeasuredWidth()));
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        postInvalidate();
    }

    /**
     * If the pointer is past the last mark, it moves back to that mark and the mark is kept.
     * Otherwise the last mark is removed and the pointer moves to the one before it, or to 0. Bars
     * from the new position onward are then cleared.
     */
    public void undoLastSegment() {

        long oldProgressTime = progressTime;

        int size = segmentMarks.size();
        //录制段数大于0
        if (size > 0) {
            //当前位置大于列表最后一段位置
            if (progressTime > segmentMarks.getLast()) {
                progressTime = segmentMarks.getLast();
            } else {
                segmentMarks.pollLast();
                progressTime = segmentMarks.size() == 0 ? 0 : segmentMarks.getLast();
            }
        } else {
            progressTime = 0;
        }

        resetBarsFrom(progressTime, oldProgressTime);

        invalidate();
    }

    private void resetBarsFrom(long fromProgressTime, long toProgressTime) {
        for (Bar bar : bars) {

            // The bar at the new position is also cleared, including its boundary highlight.
            if (bar.x >= fromProgressTime) {
                bar.height = defaultBarHeight;
                bar.highlighted = false;
            }
        }
    }


    /*
        * 一段录制完成
        * 1. 记录标记位置
        * 2. 绘制断点（标记）
        */
    public void markSegment() {
        // Marks must be positive and strictly increasing; a repeat or an earlier position is
        // ignored.
        if (progressTime <= 0 || (segmentMarks.size() != 0 && progressTime <= segmentMarks.getLast())) {
            return;
        }
        segmentMarks.add(progressTime);
        for (Bar bar : bars) {
            // Only a bar whose x equals the pointer exactly is highlighted. updateBarAt always
            // leaves the pointer on a bar's x, but setProgressTime may not.
            if (bar.x == progressTime) {
                bar.highlighted = true;
                break;
            }
        }
        postInvalidate();
    }

    public void setMaxVoiceTime(long maxVoiceTime) {
        this.maxVoiceTime = maxVoiceTime;
    }

    //在连续录制的情况下，更新当前进度
    public void updateBarAt(int percent, long value) {
        // 当前时间已经小于记录时间，不做处理
        if (progressTime > value) {
            return;
        }
        // 转换时间
        int duration = timeToX(value);
        // 当前播放的位置小于最后的位置
        if (duration < progressTime) {
            return;
        }
        // 找到空闲的记录并将其赋值
        synchronized (bars) {
            for (Bar bar : bars) {
                // The target is the first bar at or after the converted x that is neither a
                // boundary nor already raised. For example, x = 150 with bars every 6px selects
                // the bar at 150, or the next untouched one after it.
                if (bar.x >= duration && !bar.highlighted && bar.height == defaultBarHeight) {
                    bar.height = percentToHeight(percent);
                    // 记录当前的位置
                    progressTime = bar.x;
                    postInvalidate();
                    break;
                }
            }
        }
    }

    public void reset() {
        // Clearing the marks and resetting from 0 returns every bar to default height with no
        // highlights.
        segmentMarks.clear();
        long oldProgressTime = progressTime;
        progressTime = 0;
        resetBarsFrom(progressTime, oldProgressTime);
        invalidate();
    }

    /**
     * 设置当前录制的进度
     */
    public void setProgressTime(long milisecons) {
        // 播放指针的位置
        progressTime = timeToX(milisecons);
        // invalidate must run on the UI thread, unlike the postInvalidate used by updateBarAt,
        // markSegment and setPlaying.
        invalidate();
    }

    /**
     * x is the bar's left edge in pixels, height is its drawn height, and highlighted marks a
     * segment boundary.
     */
    static class Bar {
        // 像素
        int x;
        // 高度
        int height;

        boolean highlighted;

        public Bar(int x, int height) {
            this.x = x;
            this.height = height;
        }

    }
}
