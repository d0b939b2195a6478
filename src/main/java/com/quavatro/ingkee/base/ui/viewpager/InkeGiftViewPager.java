/*
 * A gift-panel ViewPager that sizes itself to its tallest page and, like its InkeViewPager base,
 * tells the parent whether it may take over a touch gesture. Its dispatchTouchEvent keeps private
 * copies of the down point and listener and makes the horizontal-versus-vertical decision. It then
 * passes the event to the base class, which makes the same decision again with its own state and
 * listener. Exceptions thrown while dispatching or intercepting are printed and swallowed.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public class InkeGiftViewPager  extends InkeViewPager{

    /**
     * 记录是否点击后没有横向滑动
     */
    private boolean         gestureStarted = false;
    private float           downX;
    private float           downY;
    /**
     * Receives each disallow decision made here; its type differs from the base-class listener, so
     * a listener for the base class's decision must be set through the base setter.
     */
    private InkeGiftViewPager.OnDisallowInterceptListener disallowListener;

    public void setOnRequestDisallowInterceptTouchEventListener(
            InkeGiftViewPager.OnDisallowInterceptListener disallowListener) {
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

    public InkeGiftViewPager(Context context) {
        super(context);
    }

    public InkeGiftViewPager(Context context, AttributeSet attrs) {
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
            // With no pages there is nothing to swipe, so the parent may intercept and the event
            // takes the normal path.
            if (getAdapter() == null || getAdapter().getCount() <= 0) {
                requestDisallowIntercept(false);
                return super.dispatchTouchEvent(event);
            }

            float x = event.getX();
            float y = event.getY();

            // getAction() is not masked, so pointer actions from extra fingers fall to default and
            // leave the state unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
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
                        // Ties count as horizontal: 30 px across and 10 px down keeps the parent
                        // blocked, while 5 px across and 20 px down lets the parent intercept the
                        // rest of the gesture.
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
            // A failed dispatch reports the event as not handled.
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
        public void onDisallowIntercept(InkeGiftViewPager view, boolean disallow);
    }


    /**
     * 以子View中最大的测量高度作为自身高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height to get its natural size; for pages of
        // 120 and 200 px the pager becomes exactly 200 px tall, and with no children it becomes 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
