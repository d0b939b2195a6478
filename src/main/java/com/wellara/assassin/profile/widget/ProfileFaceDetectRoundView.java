package com.wellara.assassin.profile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over the camera preview of the face screens: the preview shows through a circle in the
 * middle, ringed in blue while a face fits it and in red while not.
 */
public class ProfileFaceDetectRoundView extends View {
    /**
     * The radius is this share of the width. For example, a view 1000 px wide gives 360.
     */
    private static final float RADIUS_RATIO = 0.36f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path hole = new Path();
    private float round;

    public ProfileFaceDetectRoundView(Context context) {
        this(context, null);
    }

    public ProfileFaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.parseColor("#49C3FF"));
    }

    /**
     * true rings the circle in blue (a face fits), false in red.
     */
    public void setDrawState(boolean ok) {
        ringPaint.setColor(Color.parseColor(ok ? "#49C3FF" : "#FF5A6E"));
        invalidate();
    }

    /**
     * The circle's radius in pixels; 0 until the view is laid out.
     */
    public float getRound() {
        return round;
    }

    /**
     * The square around the circle.
     */
    public Rect getFaceRoundRect() {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // Coordinates are relative to the view, and the edges are cut to ints.
        return new Rect((int) (cx - round), (int) (cy - round), (int) (cx + round), (int) (cy + round));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height is ignored. On a view shorter than 0.72 of its width, the circle runs past the
        // top and bottom.
        round = w * RADIUS_RATIO;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is reused across draws, so it must be reset or shapes pile up.
        hole.reset();
        // EVEN_ODD turns the circle into a hole in the rect, so the preview shows through it.
        hole.setFillType(Path.FillType.EVEN_ODD);
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        hole.addCircle(getWidth() / 2f, getHeight() / 2f, round, Path.Direction.CW);
        canvas.drawPath(hole, maskPaint);
        // The ring is drawn after the mask so it lies over the hole's edge.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, round, ringPaint);
    }
}
