/*
 * Draws a circular progress ring as up to three stroked arcs: a background arc, a secondary "mid"
 * arc and the finished arc. Each arc covers its progress divided by max, times arcAngle. Values
 * come from the ArcProgress styleable attributes at construction and can be changed through
 * setters. Most setters store the value and call the overridden invalidate(), which rebuilds all
 * three Paint objects before requesting a redraw. onMeasure fills three RectF bounds from the
 * measure specs, and onDraw combines them with the current progress, colors and direction. State
 * is saved to a Bundle and restored with max before either progress value.
 */
package com.ralmevia.queen.chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HiSectorView extends View {

    private static final String TAG = "ArcProgress";
    public static ChangeQuickRedirect changeQuickRedirect;
    // def constant
    private final int defaultMax = 100;

    /**
     * Smallest side, 64 dp converted to pixels in the constructor and returned as both the
     * suggested minimum width and height.
     */
    private final int minSize;
    /**
     * Default sweep for the arc_angle attribute, so without that attribute each arc spans a whole
     * circle.
     */
    private final float fullAngle = 360f;
    // paint
    private Paint midPaint;
    private Paint finishedPaint;
    private Paint unfinishedPaint;
    // size
    private float defaultStrokeWidth;
    private float defaultUnfinishedStrokeWidth;
    // RectF
    private RectF finishedRect = new RectF();
    private RectF unfinishedRect = new RectF();

    /**
     * Like the other two rects, set to the same inset bounds in onMeasure.
     */
    private RectF midRect = new RectF();
    // attr value
    private float strokeWidth;
    private long max;
    /**
     * Degrees covered by a full-progress arc; a progress value maps to progress / max * arcAngle
     * degrees.
     */
    private float arcAngle;
    private float progress = 0;
    /**
     * Progress of the secondary arc, in the same units as progress, and always drawn from the top
     * whatever the direction.
     */
    private float midProgress = 0;
    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private int midStrokeColor;
    /**
     * Read from the mid_width attribute and used as the stroke width of both the background and
     * mid paints; the finished paint uses strokeWidth instead.
     */
    private float unfinishedStrokeWidth;

    /**
     * 1 selects the reversed layout in onDraw; any other value, including the default 0, draws
     * clockwise from the top.
     */
    private int direction;

    // key for bundle
    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    /**
     * Bundle keys written by onSaveInstanceState and read back by onRestoreInstanceState; renaming
     * one stops state saved under the old key from being restored.
     */
    private static final String KEY_STROKE_WIDTH = "stroke_width";
    private static final String KEY_MAX = "max";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_MID_PROGRESS = "mid_progress";
    private static final String KEY_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private static final String KEY_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private static final String KEY_MID_STROKE_COLOR = "mid_stroke_color";
    private static final String KEY_ARC_ANGLE = "arc_angle";

    /**
     * Fallback colors used when the matching attributes are absent; the unfinished and mid
     * defaults have zero alpha, so those arcs stay invisible unless a color is given.
     */
    private int defaultFinishedColor = Color.parseColor("#FF5757");
    private int defaultUnfinishedColor = Color.parseColor("#00000000");
    private int defaultMidColor = Color.parseColor("#00000000");

    public HiSectorView(Context context) {
        this(context, null);
    }

    public HiSectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HiSectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These pixel sizes need the Context for the dp conversion, so they are computed here
        // rather than in field initializers.
        minSize = ScreenUtils.dpToPx(getContext(), 64);
        defaultStrokeWidth = ScreenUtils.dpToPx(getContext(), 2);
        defaultUnfinishedStrokeWidth = ScreenUtils.dpToPx(getContext(), 2);

        // load the styleable
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcProgress, defStyleAttr, 0);
        // initFromAttributes calls setMax and setProgress, which rebuild the paints through
        // invalidate() before the stroke widths are read. That is why initPaints runs again
        // afterwards, to apply the attribute widths.
        initFromAttributes(attributes);
        // The TypedArray must be recycled once read; no attribute is accessed after this.
        attributes.recycle();
        // init paint
        initPaints();
    }

    /**
     * Copies each ArcProgress attribute into its field, falling back to the default* values when
     * the attribute is absent; max and progress go through their setters.
     */
    public void initFromAttributes(TypedArray attributes) {
        // Same guard as in most methods here: when PatchProxy.proxy reports the call as supported,
        // the method returns without running its own body.
        if(PatchProxy.proxy(new Object[]{attributes}, this, changeQuickRedirect, false, 1235, new Class[]{TypedArray.class}, Void.class).isSupported){
            return;
        }
        direction = attributes.getInt(R.styleable.ArcProgress_direction, 0);
        finishedStrokeColor = attributes.getColor(R.styleable.ArcProgress_arc_finished_color, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(R.styleable.ArcProgress_arc_unfinished_color, defaultUnfinishedColor);
        midStrokeColor = attributes.getColor(R.styleable.ArcProgress_mid_color, defaultMidColor);
        arcAngle = attributes.getFloat(R.styleable.ArcProgress_arc_angle, fullAngle);
        // max is set before progress so the wrap-around in setProgress uses the attribute max; a
        // max attribute of 0 or less is ignored by setMax.
        setMax(attributes.getInt(R.styleable.ArcProgress_max, defaultMax));
        setProgress(attributes.getFloat(R.styleable.ArcProgress_sector_progress, 0));
        // getDimension already returns pixels, so no dp conversion is applied to the attribute
        // value.
        strokeWidth = attributes.getDimension(R.styleable.ArcProgress_stroke_width, defaultStrokeWidth);
        unfinishedStrokeWidth = attributes.getDimension(R.styleable.ArcProgress_mid_width, defaultUnfinishedStrokeWidth);
    }

    /**
     * Also replaces the current strokeWidth, but without calling invalidate(). The finished paint
     * keeps its old width until the next invalidate() or initPaints(), and the rects until the
     * next measure.
     */
    public void setDefault_stroke_width(float defaultStrokeWidth) {
        this.defaultStrokeWidth = defaultStrokeWidth;
        strokeWidth = defaultStrokeWidth;
    }

    /**
     * Same as setDefault_stroke_width, but for the width shared by the background and mid paints.
     */
    public void setDefault_un_stroke_width(float defaultUnfinishedStrokeWidth) {
        this.defaultUnfinishedStrokeWidth = defaultUnfinishedStrokeWidth;
        unfinishedStrokeWidth = defaultUnfinishedStrokeWidth;
    }

    /**
     * Creates new Paint objects on each call. The colors set here are placeholders, because onDraw
     * assigns each paint's color from the color fields before drawing.
     */
    public void initPaints() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1236, new Class[]{}, Void.class).isSupported) {
            return;
        }

        finishedPaint = new Paint();
        finishedPaint.setColor(defaultUnfinishedColor);
        finishedPaint.setAntiAlias(true);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setStyle(Paint.Style.STROKE);

        unfinishedPaint = new Paint();
        unfinishedPaint.setColor(defaultUnfinishedColor);
        unfinishedPaint.setAntiAlias(true);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        unfinishedPaint.setStyle(Paint.Style.STROKE);

        midPaint = new Paint();
        midPaint.setColor(defaultMidColor);
        midPaint.setAntiAlias(true);
        midPaint.setStrokeWidth(unfinishedStrokeWidth);
        midPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Rebuilding the paints here is what carries a changed strokeWidth or unfinishedStrokeWidth
     * into drawing, since the setters only update the field and call this.
     */
    @Override
    public void invalidate() {

        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1237, new Class[]{}, Void.class).isSupported) {
            return;
        }

        initPaints();
        super.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {

        if (PatchProxy.proxy(new Object[]{strokeWidth}, this, changeQuickRedirect, false, 1238, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        this.strokeWidth = strokeWidth;
        this.invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Stores progress rounded to two decimals and wrapped into the range of max, then redraws.
     */
    public void setProgress(float progress) {

        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 1239, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        try {
            // Rounds to at most two decimals, e.g. 33.3333 becomes 33.33; the text is formatted
            // with a point separator whatever the device locale, so Float.valueOf can read it.
            this.progress = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
        } catch (NumberFormatException e) {
            // If the formatted text cannot be parsed, progress keeps its previous value, and the
            // range check below still runs.
            e.printStackTrace();
        }
        // Values above max wrap by remainder: with max 100, 250 becomes 50, while 100 stays 100
        // and draws a full arc. Values at or below max, negatives included, are kept unchanged.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        this.invalidate();
    }

    /**
     * Same rounding and wrapping as setProgress, applied to the mid arc's progress.
     */
    public void setMidProgress(float progress) {

        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 1240, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        try {
            this.midProgress = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (this.midProgress > getMax()) {
            this.midProgress %= getMax();
        }
        this.invalidate();
    }

    public long getMax() {
        return max;
    }

    /**
     * Values of 0 or less are ignored, leaving the current max and triggering no redraw. Once a
     * positive max has been set, the divisions in onDraw never divide by zero.
     */
    public void setMax(long max) {

        if (PatchProxy.proxy(new Object[]{max}, this, changeQuickRedirect, false, 1241, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }

        if (max > 0) {
            this.max = max;
            this.invalidate();
        }
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {

        if (PatchProxy.proxy(new Object[]{finishedStrokeColor}, this, changeQuickRedirect, false, 1242, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        this.finishedStrokeColor = finishedStrokeColor;
        this.invalidate();
    }

    public void setMidStrokeColor(int midStrokeColor) {

        if (PatchProxy.proxy(new Object[]{midStrokeColor}, this, changeQuickRedirect, false, 1243, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        this.midStrokeColor = midStrokeColor;
        this.invalidate();
    }

    public int getMidStrokeColor() {
        return midStrokeColor;
    }

    public float getMidProgress() {
        return midProgress;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {

        if (PatchProxy.proxy(new Object[]{unfinishedStrokeColor}, this, changeQuickRedirect, false, 1244, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }

        this.unfinishedStrokeColor = unfinishedStrokeColor;
        this.invalidate();
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(float arcAngle) {

        if (PatchProxy.proxy(new Object[]{arcAngle}, this, changeQuickRedirect, false, 1245, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        this.arcAngle = arcAngle;
        this.invalidate();
    }

    /**
     * Together with getSuggestedMinimumWidth, reports minSize (64 dp) as the minimum in both
     * directions.
     */
    @Override
    public int getSuggestedMinimumHeight() {
        return minSize;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        return minSize;
    }

    /**
     * Each rect is inset by half the stroke width on every side because a stroke is centered on
     * its path. For a 200 x 200 px view with a 4 px stroke, the bounds run from 2,2 to 198,198,
     * keeping the whole ring inside the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 1246, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }

        // init position
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // size 矩形左上右下
        unfinishedRect.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);

        finishedRect.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
        midRect.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2);
    }

    /**
     * Angles follow Canvas.drawArc: 0 degrees points right and positive sweeps run clockwise, so
     * -90 is the top of the ring.
     */
    @Override
    public void onDraw(Canvas canvas) {

        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1247, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }

        super.onDraw(canvas);
        //画扇形
        // 画已经完成的环
        float finishedStartAngle;
        float unfinishedStartAngle;
        float finishedSweepAngle;
        // With direction 1 the finished arc ends at the top. For max 100, progress 25 and arcAngle
        // 360, both start angles are 360 - 90 - 90 = 180, and the finished arc sweeps 90 degrees
        // up to 270, the top.
        if (direction == 1) {
            unfinishedStartAngle = arcAngle - progress / getMax() * arcAngle - 90f;
            finishedSweepAngle = progress / getMax() * arcAngle;
            finishedStartAngle = unfinishedStartAngle;
            // At zero progress the computed start would be 270 with a zero sweep; the start is
            // replaced by 0.01 instead.
            if (progress == 0) {
                finishedStartAngle = 0.01f;
            }
        } else {
            // Default layout: the finished arc starts at the top and the background starts where
            // it ends. With progress 25 of 100 over 360 degrees, the finished arc runs from -90 to
            // 0, and the background starts at 0 and sweeps the full arcAngle.
            unfinishedStartAngle = progress / getMax() * arcAngle - 90f;
            finishedSweepAngle = progress / getMax() * arcAngle;
            finishedStartAngle = -90f;
        }
        // 设置颜色
        unfinishedPaint.setColor(unfinishedStrokeColor);
        //画背景
        canvas.drawArc(unfinishedRect, unfinishedStartAngle, arcAngle, false, unfinishedPaint);
        // The mid arc always starts at the top and ignores direction; midProgress 50 of 100 over
        // 360 degrees sweeps 180 degrees.
        float midAngle = midProgress / getMax() * arcAngle;
        midPaint.setColor(midStrokeColor);
        canvas.drawArc(midRect, -90f, midAngle, false, midPaint);

        // Drawn last so the finished arc paints over the background and mid arcs where they
        // overlap.
        finishedPaint.setColor(finishedStrokeColor);
        canvas.drawArc(finishedRect, finishedStartAngle, finishedSweepAngle, false, finishedPaint);
    }

    /**
     * Returns the proxy's result when the call is supported; otherwise packs the superclass state
     * and the progress, max, color, angle and stroke width values into one Bundle.
     */
    @Override
    public Parcelable onSaveInstanceState() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1248, new Class[]{}, Parcelable.class);
        if (proxyResult.isSupported) {
            return (Parcelable) proxyResult.result;
        }

        Bundle bundle = new Bundle();
        // The superclass state is nested under its own key so onRestoreInstanceState can pass it
        // back to View unchanged.
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putFloat(KEY_STROKE_WIDTH, getStrokeWidth());
        bundle.putFloat(KEY_PROGRESS, getProgress());
        bundle.putFloat(KEY_MID_PROGRESS, getMidProgress());
        bundle.putLong(KEY_MAX, getMax());
        bundle.putInt(KEY_FINISHED_STROKE_COLOR, getFinishedStrokeColor());
        bundle.putInt(KEY_UNFINISHED_STROKE_COLOR, getUnfinishedStrokeColor());
        bundle.putInt(KEY_MID_STROKE_COLOR, getMidStrokeColor());
        bundle.putFloat(KEY_ARC_ANGLE, getArcAngle());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 1249, new Class[]{Parcelable.class}, Void.class).isSupported) {
            return;
        }
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat(KEY_STROKE_WIDTH);
            // max is restored before the two progress values so their wrap-around uses the saved
            // max rather than the current one.
            setMax(bundle.getLong(KEY_MAX));
            setProgress(bundle.getFloat(KEY_PROGRESS));
            setMidProgress(bundle.getFloat(KEY_MID_PROGRESS));
            finishedStrokeColor = bundle.getInt(KEY_FINISHED_STROKE_COLOR);
            unfinishedStrokeColor = bundle.getInt(KEY_UNFINISHED_STROKE_COLOR);
            midStrokeColor = bundle.getInt(KEY_MID_STROKE_COLOR);
            // Rebuilds the paints so the restored strokeWidth takes effect; colors are applied at
            // draw time in any case.
            initPaints();
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
            return;
        }
        // A state that is not a Bundle is handed straight to View.
        super.onRestoreInstanceState(state);
    }
}
