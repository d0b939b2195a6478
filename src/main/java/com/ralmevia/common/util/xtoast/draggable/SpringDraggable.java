/*
 * Drags a view with the finger and, on release, animates it horizontally to the nearer screen
 * edge. Down stores the touch offset inside the view, and move places the view at the finger minus
 * that offset. Up picks the left or right edge and calls startAnimation, whose 500 ms
 * ValueAnimator feeds each intermediate X, with a fixed Y, to updateViewLayout.
 */
package com.ralmevia.common.util.xtoast.draggable;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralmevia.common.util.xtoast.AbsDraggable;

/**
 * 贴边拖动，使用属性动画实现
 */
public class SpringDraggable extends AbsDraggable {

    private int mViewDownX;

    private int mViewDownY;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Coordinates are computed for every action, but only move and up use them.
        int x = (int) event.getRawX();
        int y = (int) (event.getRawY() - getStatusBarHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = (int) event.getX();
                mViewDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewLayout(x - mViewDownX, y - mViewDownY);
                break;
            case MotionEvent.ACTION_UP:
                WindowManager windowManager = getWindowManager();
                int width = windowManager.getDefaultDisplay().getWidth();
                // 小于中轴线，往左贴靠
                if (x < width / 2) {
                    // Example: width 1080 and release at x=400 gives 400 < 540, so X animates from
                    // 400 to -mViewDownX; with an offset of 30 the target is -30.
                    startAnimation(x, 0 - mViewDownX, y - mViewDownY);
                } else {
                    // 大于中轴线，往右贴靠
                    startAnimation(x, width - mViewDownX, y - mViewDownY);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 执行属性动画
     *
     * @param startX 开始位置
     * @param endX   结束位置
     * @param viewY  y轴
     */
    private void startAnimation(int startX, int endX, final int viewY) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startX, endX);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                updateViewLayout(currentValue, viewY);
            }
        });
        valueAnimator.start();
    }
}
