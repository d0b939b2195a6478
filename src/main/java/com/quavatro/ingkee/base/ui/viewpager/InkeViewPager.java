/*
 * A ViewPager for nested pagers that steers its parent's touch interception. On ACTION_DOWN it
 * asks the parent not to intercept. On ACTION_MOVE it keeps that block only while the gesture is
 * at least as horizontal as vertical, and on UP or CANCEL it releases the parent. Each decision
 * also goes to an optional listener, and exceptions thrown by the underlying ViewPager are printed
 * and swallowed.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * Description:考虑到现在存在ViewPager嵌套。需要处理滑动冲突的问题
 */
public class InkeViewPager extends ViewPager {

    /**
     * 记录是否点击后没有横向滑动
     */
    private boolean         gestureStarted = false;
    private float           downX;
    private float           downY;
    private OnDisallowInterceptListener disallowListener;

    public void setOnRequestDisallowInterceptTouchEventListener(
            OnDisallowInterceptListener disallowListener) {
        this.disallowListener = disallowListener;
    }

    /**
     * 父ViewGroup在ACTION_DOWN的时候判断自己本身需不需要MOVE和UP消息，
     * 所以需要子View ACTION_DOWN的时候要调用父类的这个方法
     */
    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        // For those want to do custom valid check dynamically
        if (disallowListener != null)
            disallowListener.onDisallowIntercept(this, disallowIntercept);
    }

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 预处理。先确认自己确实需要有stream消息
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // 进入的时机只有两种：立即去除嵌套的拖动 和 左右滑动消耗掉
            // 很明显，需要获取到是从什么地方丢过来的。

            // 找不到嵌套的父节点，按正常流程走
            if (getParent() == null) {
                return super.dispatchTouchEvent(event);
            }
            // A missing or empty adapter releases the parent on every event, so an outer pager can
            // scroll past this one.
            if (getAdapter() == null || getAdapter().getCount() <= 0) {
                requestDisallowIntercept(false);
                return super.dispatchTouchEvent(event);
            }

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Blocking first and deciding on MOVE means the parent cannot take the gesture
                    // before its direction is known.
                    requestDisallowIntercept(true);
                    gestureStarted = true;
                    downX = x;
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    requestDisallowIntercept(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 走到这个分支，说明父容器不需要在触发onTouchEvent
                    // 然后如果还没有左右滑动手势事件开始， 看看是不是左右滑动手势事件开始了
                    if (gestureStarted) {
                        // Offsets are measured from the down point and truncated to whole pixels;
                        // 30 across and 10 down keeps the block, while 5 across and 20 down lets
                        // the parent intercept from then on.
                        int xOffset = (int) Math.abs(x - downX);
                        int yOffset = (int) Math.abs(y - downY);

                        // 判断上次的手势是不是横向手势
                        requestDisallowIntercept(xOffset >= yOffset);
                    }
                    break;

                default:
                    break;
            }

            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed dispatch reports the event as unhandled instead of letting the exception
            // propagate.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the pager claims the touch stream, so its children get no more of it.
            return true;
        }

    }

    public interface OnDisallowInterceptListener {
        public void onDisallowIntercept(InkeViewPager view, boolean disallow);
    }
}
