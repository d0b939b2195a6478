/*
 * A horizontal RecyclerView that decides per gesture whether its parent may take the touch stream.
 * The parent keeps the stream on the initial press and on vertical moves. Once a move travels more
 * than the touch slop sideways, at least as far sideways as vertically, and the list can still
 * scroll toward its end, this view blocks the parent and intercepts the gesture. Releasing or
 * cancelling the gesture hands interception back to the parent.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class HorizontalRecyclerView extends RecyclerView {


    public HorizontalRecyclerView(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Each constructor caches the system touch slop, which is the distance a finger may move
        // before it counts as a drag.
        touchSlop = configuration.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    private boolean isDragging = false;
    private float lastX, lastY;
    private int touchSlop ;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        ViewParent parent = getParent();
        if (parent == null) {
            return super.onInterceptTouchEvent(e);
        }

        // With no items there is nothing to scroll, so the parent is always allowed to intercept.
        if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            parent.requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(e);
        }


        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = true;
                lastX = e.getX();
                lastY = e.getY();
                // The press alone does not block the parent; blocking waits until the move
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    int dx = (int) Math.abs(e.getX() - lastX);
                    int dy = (int) Math.abs(e.getY() - lastY);
                    // The distance is measured from the press point. With a slop of 8: dx 12 and
                    // dy 5 pass, dx 6 fails because it is within the slop, and dx 12 with dy 20
                    // fails because the move is more vertical.
                    boolean result = ((dx > touchSlop) && (dx >= dy)) ? true : false;
                    // Only checks scrolling toward the end. At the last item, a sideways drag is
                    // left to the parent.
                    result = result && canScrollHorizontally(1);
                    if (result) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        // Returning true makes this view take the rest of the gesture, and the
                        // parent has already been told not to intercept it.
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
