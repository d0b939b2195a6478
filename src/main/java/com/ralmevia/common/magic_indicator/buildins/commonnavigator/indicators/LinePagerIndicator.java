package com.ralmevia.common.magic_indicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * A rounded line under the selected tab that slides to the next tab as the pager scrolls; its
 * width is the tab's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or lineWidth
 * (MODE_EXACTLY), and its color follows colors by page.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float xOffset;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private List<RectF> positions;
    private final RectF lineRect = new RectF();
    private int selectedPosition;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float left(RectF tab) {
        if (mode == MODE_EXACTLY) {
            // Centers lineWidth in the tab: left 100, width 80 and lineWidth 30 give 125 to 155.
            return tab.left + (tab.width() - lineWidth) / 2;
        }
        // Every other mode insets both ends of the tab by xOffset.
        return tab.left + xOffset;
    }

    private float right(RectF tab) {
        if (mode == MODE_EXACTLY) {
            return tab.left + (tab.width() + lineWidth) / 2;
        }
        return tab.right - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing to draw before the first layout has provided tab bounds.
        if (positions == null || positions.isEmpty()) {
            return;
        }
        if (colors != null && !colors.isEmpty()) {
            // Colors repeat by page: with 2 colors, page 3 takes index 1 and page 4 takes index 0.
            // The paint blends them by positionOffset.
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) evaluator.evaluate(positionOffset, current, next));
        }
        // Clamped to the known tabs, so on the last page the line stays on the last tab.
        RectF current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        RectF next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float startLeft = left(current);
        float startRight = right(current);
        float endLeft = left(next);
        float endRight = right(next);
        // Each edge moves through its own interpolator, so the two ends can travel at different
        // speeds.
        lineRect.left = startLeft + (endLeft - startLeft) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = startRight + (endRight - startRight) * endInterpolator.getInterpolation(positionOffset);
        // The line sits at the bottom of this view, raised by yOffset.
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<RectF> dataList) {
        // Called after every navigator layout. Drawing the selected page with offset 0 puts the
        // line under it without waiting for a scroll.
        positions = dataList;
        onPageScrolled(selectedPosition, 0, 0);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so getInterpolation is never called on null.
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        if (colors.length > 0) {
            // The first color applies at once, before any scroll blends it.
            paint.setColor(colors[0]);
        }
    }
}
