/*
 * GridView that turns a press on its cells into repeated gesture updates for a listener. On down
 * it records the press time and the cell under the finger, and schedules a long-press check after
 * 500 ms. When the check passes, a loop counts ticks on the current cell every 100 ms and reports
 * the cell's screen centre. Up sends a final update and then ends the gesture; cancel only resets.
 * All scheduling goes through one Handler, which reset and detach clear.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.wellara.assassin.map.util.ViewBounds;

public class CustomGestureGridView extends GridView {

    private PointF currentPoint;

    private PointF downPoint;

    private PointF centerPoint;

    /**
     * Delay in ms before the long-press check runs, and also the press-to-move gap that counts as
     * a long press.
     */
    private long longPressTimeout = 500;

    private long pressTime;

    private long moveTime;

    /**
     * Set when the hold loop starts; on ACTION_UP it decides between stopping the loop and
     * reporting a single tap.
     */
    private boolean triggered = false;

    /**
     * Ticks of the hold loop on the current cell; the count restarts when the finger reaches
     * another cell.
     */
    private int holdCount;

    private TriggerListener listener;

    /**
     * True between gestures, so a long-press check that fires outside a gesture does nothing.
     */
    private boolean idle = true;

    public void setOnTriggerGreetAnimationListener(TriggerListener listener) {
        this.listener = listener;
    }

    private Handler handler = new Handler();

    /**
     * Skipped when no cell has been found under the finger (centerPoint null) or no listener is
     * set.
     */
    private void dispatchAnimation(boolean isUp) {
        if (centerPoint != null && listener != null) {
            listener.onGestureUpdate(centerPoint, currentIndex, holdCount, isUp);
        }
    }

    /**
     * Starts at -1 so the first hold tick always sees a new cell and restarts the count.
     */
    private int lastIndex = -1;

    private int currentIndex = 0;

    public CustomGestureGridView(Context context) {
        super(context);
    }

    public CustomGestureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isLongPress = false;

            // A long press is either a last move that came more than 500 ms after the press, or a
            // finger still within 3 px of the down point on both axes.
            if (moveTime - pressTime > longPressTimeout) {
                isLongPress = true;
            } else if (Math.abs(currentPoint.x - downPoint.x) <= 3 && Math.abs(currentPoint.y - downPoint.y) <= 3) {
                isLongPress = true;
            }

            if (isLongPress && !triggered && !idle) {
                triggered = true;
                // Stops the parent from taking over the touch stream once holding begins.
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.post(holdRunnable);
            }
            handler.removeCallbacks(this);

        }
    };

    private Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {

            // Example: holding on cell 2 reports 1, 2, 3 at 100 ms steps; sliding onto cell 5
            // resets the count to 0, so the next value reported is 1.
            if (currentIndex != lastIndex) {
                holdCount = 0;
                lastIndex = currentIndex;
            }

            holdCount++;


            dispatchAnimation(false);

            // Reschedules itself every 100 ms until ACTION_UP or reset removes it.
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw screen coordinates, compared against the rectangle ViewBounds.getRectOnScreen
        // returns for each child.
        float currentX = event.getRawX();
        float currentY = event.getRawY();


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                idle = false;

                pressTime = System.currentTimeMillis();

                handler.postDelayed(longPressRunnable, longPressTimeout);
                downPoint = new PointF(currentX, currentY);
                currentPoint = new PointF(currentX, currentY);

                // There is no break here, so overlapping children resolve to the last match. If
                // nothing matches, currentIndex and centerPoint keep their reset values, 0 and
                // null.
                for (int i = 0; i < this.getChildCount(); i++) {
                    View view = getChildAt(i);
                    RectF rectF = ViewBounds.getRectOnScreen(view);

                    if (rectF.contains(currentX, currentY)) {
                        currentIndex = i;
                        centerPoint = new PointF((rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) / 2);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                idle = false;

                moveTime = System.currentTimeMillis();
                currentPoint = new PointF(currentX, currentY);

                // Stops at the first child containing the point; if none does, the previous cell
                // and centre are kept.
                for (int i = 0; i < this.getChildCount(); i++) {
                    View view = getChildAt(i);
                    RectF rectF = ViewBounds.getRectOnScreen(view);

                    if (rectF.contains(currentX, currentY)) {
                        currentIndex = i;
                        centerPoint = new PointF((rectF.left + rectF.right) / 2, (rectF.top + rectF.bottom) / 2);
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:


                // A triggered gesture stops the loop and reports its current count; an untriggered
                // one is reported as a tap with holdCount 1.
                if (triggered) {
                    handler.removeCallbacks(holdRunnable);
                    dispatchAnimation(true);
                } else {
                    holdCount = 1;
                    dispatchAnimation(true);
                }

                // Reset runs before onGestureEnd, so no check or tick can fire after the listener
                // is told the gesture ended.
                reset();

                if (listener != null) {
                    listener.onGestureEnd();
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears state without calling the listener.
                reset();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface TriggerListener {
        void onGestureUpdate(PointF originPoint, int index, int holdCount, boolean isUp);

        void onGestureEnd();
    }

    private void reset() {
        // Drops both the pending long-press check and the hold loop.
        handler.removeCallbacksAndMessages(null);
        moveTime = 0;
        pressTime = 0;
        currentPoint = null;
        downPoint = null;
        centerPoint = null;

        idle = true;
        triggered = false;
        currentIndex = 0;
        lastIndex = -1;
        holdCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Clears pending runnables so none run after the view leaves the window.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
