/*
 * Drags a view with the finger: down records the touch offset inside the view, and each move
 * passes the screen position minus that offset, with getStatusBarHeight() taken off Y, to
 * updateViewLayout.
 */
package com.ralmevia.common.util.xtoast.draggable;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ralmevia.common.util.xtoast.AbsDraggable;

/**
 * 静态拖动
 */
public class MovingDraggable extends AbsDraggable {

    private int mDownX;

    private int mDownY;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        int x;
        int y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getRawX();
                y = (int) (event.getRawY() - getStatusBarHeight());
                updateViewLayout(x - mDownX, y - mDownY);
                break;
            default:
                break;
        }
        // Returning false lets the view's own touch handling see each event too.
        return false;
    }
}
