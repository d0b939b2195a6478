/*
 * Lets an outer scrolling view and this list share drags. The view three parents up may not take
 * touches at the start of a gesture. On each move, mostly horizontal drags stay here and vertical
 * ones are released to that ancestor. Every event still goes through the normal RecyclerView
 * dispatch.
 */
package com.wellara.assassin.discovery.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BetterRecyclerView extends RecyclerView {

    /**
     * Raw screen position of the previous ACTION_MOVE. Only move events update it, so a gesture's
     * first move is measured from the last move of the gesture before, or from -1 at first.
     */
    private int lastRawX = -1;
    private int lastRawY = -1;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int rawX = (int) e.getRawX();
        int rawY = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // keep mostly horizontal drags here, let the outer ancestor take vertical ones
                if (Math.abs(rawX - lastRawX) + 0 >= Math.abs(rawY - lastRawY) + 0) {
                    // Ties count as horizontal: dx 5, dy 5 keeps the gesture here, while dx 3, dy
                    // 8 lets the ancestor intercept.
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling always hands interception back, so the ancestor scrolls
                // normally between gestures.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
