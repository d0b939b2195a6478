package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * RecyclerView that keeps parents from intercepting drags while it can still scroll right, and
 * never reports nested scroll as consumed.
 */
public class GlowRecyclerView extends RecyclerView {

    public GlowRecyclerView(Context context) {
        super(context);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GlowRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // Returning false tells callers that nothing was dispatched, even though super still runs.
        super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
        return false;
    }

    private boolean isDragging = false;
    private float lastX;
    private float lastY;

    public interface DisallowInterceptListener {

        /**
         * called each time the view requests its parent to (dis)allow intercepting touch events
         *
         * @param disallowIntercept the value from requesting disallow
         */
        void onDisallowIntercept(GlowRecyclerView v, boolean disallowIntercept);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener listener) {
        interceptListener = listener;
    }

    private DisallowInterceptListener interceptListener;

    /**
     * request disallow intercept touch event, especially the parent views
     */
    private void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = this.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);

        if (interceptListener != null) interceptListener.onDisallowIntercept(this, disallow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // no parent, not need to do anything
            if (getParent() == null) {
                return super.dispatchTouchEvent(ev);
            }

            // With nothing to scroll, the parent may take the gesture.
            if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
                // no adapter or no items, do nothing
                requestDisallowIntercept(false);
                return super.dispatchTouchEvent(ev);
            }

            float curX = ev.getX();
            float curY = ev.getY();

            switch (ev.getAction()) {
                // Blocks the parent at once on DOWN; the MOVE steps below may give it back.
                case MotionEvent.ACTION_DOWN: {
                    /**
                     * new operate just start, so we need to avoid
                     * the parent view intercept the drag
                     *
                     */
                    requestDisallowIntercept(true);

                    isDragging = true;

                    // lastX/lastY are never updated on MOVE, so dx and dy measure from the DOWN
                    // point.
                    lastX = curX;
                    lastY = ev.getY();
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // keep the parent out only for a mostly horizontal drag the list can still follow
                    if (isDragging) {
                        int dx = (int) Math.abs(curX - lastX);
                        int dy = (int) Math.abs(curY - lastY);

                        // Ties count as horizontal, e.g. dx 10 and dy 10 keeps the parent blocked.
                        boolean result = (dx >= dy) ? true : false;

                        // canScrollHorizontally(1) checks only the rightward direction, so at the
                        // right end the parent gets the drag back.
                        result = result && canScrollHorizontally(1);
                        requestDisallowIntercept(result);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    requestDisallowIntercept(false);
                    break;
                }
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
