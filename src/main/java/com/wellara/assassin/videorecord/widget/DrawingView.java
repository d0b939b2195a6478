package com.wellara.assassin.videorecord.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The doodle layer of the editor: in drawing mode each finger stroke becomes a path in the pen
 * colour; strokes can be taken back one by one. Out of drawing mode it lets touches through.
 */
public class DrawingView extends View {
    private static final float STROKE_DP = 5f;

    /**
     * Parallel to colors. Index i of each list belongs to the same stroke, so they are only ever
     * added to or removed from together.
     */
    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private int penColor = 0xffffffff;
    private int canvasHeight;
    private boolean drawMode;
    private OnDrawActionListener drawActionListener;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 5 dp in pixels. For example, 15 px at density 3.
        paint.setStrokeWidth(STROKE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setDrawActionListener(OnDrawActionListener listener) {
        this.drawActionListener = listener;
    }

    public void setPenColor(int color) {
        this.penColor = color;
    }

    /**
     * Strokes are kept within the top canvasHeight pixels (0: the whole view).
     */
    public void setCanvasHeight(int height) {
        this.canvasHeight = height;
    }

    public void setmDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public boolean isDrawMode() {
        return drawMode;
    }

    public boolean isEmpty() {
        return paths.isEmpty();
    }

    /**
     * Takes back the last stroke.
     */
    public void undo() {
        if (paths.isEmpty()) {
            return;
        }
        paths.remove(paths.size() - 1);
        colors.remove(colors.size() - 1);
        invalidate();
        // The listener hears of emptiness only when an undo removes the last stroke.
        if (paths.isEmpty() && drawActionListener != null) {
            drawActionListener.onEmptyChanged(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view gets none of the rest of the gesture,
        // so the touch goes to the views below.
        if (!drawMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only the lower edge is clamped. For example, with a canvasHeight of 800, a touch at y
        // 950 draws at 800. Points above the top or beyond the sides are kept.
        if (canvasHeight > 0) {
            y = Math.min(y, canvasHeight);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke is stored on the down event, so a plain tap leaves a one-point path
                // that counts for isEmpty and undo.
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // Taken before the add, so onEmptyChanged(false) fires only for the first stroke
                // after the list was empty.
                boolean wasEmpty = paths.isEmpty();
                paths.add(currentPath);
                colors.add(penColor);
                if (drawActionListener != null) {
                    drawActionListener.onDrawStart();
                    if (wasEmpty) {
                        drawActionListener.onEmptyChanged(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves with no stroke begun, such as after drawing mode was switched on
                // mid-gesture, are ignored.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    currentPath = null;
                }
                // Sent on every up or cancel, even if no stroke was open.
                if (drawActionListener != null) {
                    drawActionListener.onDrawEnd();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are drawn in list order, so later strokes cover earlier ones.
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    public interface OnDrawActionListener {
        void onDrawStart();

        void onDrawEnd();

        void onEmptyChanged(boolean empty);
    }
}
