/*
 * RecyclerView that splits touch gestures with its parent by direction. It claims the gesture on
 * touch-down, lets the parent intercept mostly horizontal moves and keeps mostly vertical ones.
 * Every event then still goes through the normal RecyclerView dispatch.
 */
package com.wellara.assassin.add_friend.new_add_friend.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AddFriendRecyclerView extends RecyclerView {

    /**
     * Raw screen position of the previous MOVE; -1 until the first move and not reset on
     * touch-down, so a gesture's first move is measured from the last point seen before it.
     */
    private int lastX = -1;
    private int lastY = -1;

    public AddFriendRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AddFriendRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFriendRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX + 0;
                int deltaY = y - lastY + 0;
                // Ties count as horizontal: (100,200) to (110,203) gives deltaX 10 and deltaY 3,
                // so the parent may intercept; (100,200) to (102,215) keeps the gesture here.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the claim at gesture end so the parent intercepts normally on the next
                // touch.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(e);
    }
}
