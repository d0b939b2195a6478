package com.wellara.photopicker.dialog.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture under a crop frame: the frame is centered, 90% of the view's width wide and
 * sizeScale times that high; the picture can be dragged, zoomed and rotated under it, and the
 * outside of the frame is dimmed.
 */
public class CropImageView extends View {
    /**
     * Each step scales by 1.25 about the frame center, so one zoomIn followed by one zoomOut gives
     * back the same scale.
     */
    private static final float ZOOM_STEP = 1.25f;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    /**
     * Kept so the picture is fitted again whenever the view size changes.
     */
    private boolean fitOnLayout;
    private boolean needDash = true;
    private float sizeScale = 1f;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param fit whether the picture is scaled to cover the frame
     */
    public void setBitmap(Bitmap bitmap, boolean fit) {
        this.bitmap = bitmap;
        this.fitOnLayout = fit;
        // Before the first layout the width is 0. The fit then waits for onSizeChanged.
        if (getWidth() > 0) {
            layoutPicture();
        }
        invalidate();
    }

    public void setNeedDash(boolean needDash) {
        this.needDash = needDash;
        invalidate();
    }

    /**
     * sizeScale is the frame's height over its width: 1 gives a square, 0.75 a 4:3 landscape
     * frame. Only the frame moves; the picture keeps its place.
     */
    public void setSizeScale(float sizeScale) {
        this.sizeScale = sizeScale;
        updateFrame();
        invalidate();
    }

    public void zoomIn() {
        matrix.postScale(ZOOM_STEP, ZOOM_STEP, frame.centerX(), frame.centerY());
        invalidate();
    }

    public void zoomOut() {
        matrix.postScale(1 / ZOOM_STEP, 1 / ZOOM_STEP, frame.centerX(), frame.centerY());
        invalidate();
    }

    /**
     * Turns the picture by degrees (clockwise for positive) about the frame's center.
     */
    public void setRoate(int degrees) {
        // Rotations add up with earlier calls, zooms and drags.
        matrix.postRotate(degrees, frame.centerX(), frame.centerY());
        invalidate();
    }

    /**
     * All four crop edges are in view pixels, rounded, and are not mapped into bitmap coordinates.
     */
    public int getCropLeft() {
        return Math.round(frame.left);
    }

    public int getCropTop() {
        return Math.round(frame.top);
    }

    public int getCropRight() {
        return Math.round(frame.right);
    }

    public int getCropBottom() {
        return Math.round(frame.bottom);
    }

    private void updateFrame() {
        // For a 1080x1920 view and sizeScale 1, the frame is 972 wide at left 54 and top 474,
        // ending at 1026, 1446. A tall sizeScale can push top below 0.
        float width = getWidth() * 0.9f;
        float height = width * sizeScale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
    }

    private void layoutPicture() {
        updateFrame();
        // The reset drops every zoom, rotation and drag, so a resize or new bitmap starts from
        // scratch.
        matrix.reset();
        if (bitmap == null || !fitOnLayout) {
            return;
        }
        // max makes the picture cover the frame on both axes. A 2000x1000 bitmap in a 972 frame
        // gets max(0.486, 0.972) = 0.972, so it is 1944x972, and 486 px overflow each side.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPicture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        // The four strips cover the area around the frame without overlapping, so the dimming is
        // even.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        // Dashes are 12 px on and 8 px off.
        framePaint.setPathEffect(needDash ? new DashPathEffect(new float[]{12, 8}, 0) : null);
        Path border = new Path();
        border.addRect(frame, Path.Direction.CW);
        canvas.drawPath(border, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on down is what makes the view receive the moves that follow.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move shifts the picture by the first pointer's change since the last event;
                // other pointers are not tracked.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
