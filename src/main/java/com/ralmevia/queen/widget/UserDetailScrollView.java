/*
 * ScrollView that records whether it is clamped at its top or bottom edge and, while it is at the
 * top, rejects downward drags. onOverScrolled sets the atTop and atBottom flags from the scroll
 * position and the clamp result. dispatchTouchEvent compares the current finger position with the
 * ACTION_DOWN point and returns false for downward moves while atTop is set. dispatchScrollState
 * reports the edge state to an optional ScanScrollChangedListener. Each touch and scroll method
 * first defers to PatchProxy when a patch is supported.
 */
package com.ralmevia.queen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 用户详情中的ScrollView
 */
public class UserDetailScrollView extends ScrollView {
    public static ChangeQuickRedirect patchRedirect;
    private float downX;
    private float downY;

    private float touchSlop;
    private float touchStartY;
    /**
     * Starts true, which matches a freshly laid out view at scroll 0; only onOverScrolled changes
     * it afterwards.
     */
    private boolean atTop = true;
    private boolean atBottom = false;
    private boolean dragging;
    private ScanScrollChangedListener scrollListener;

    public UserDetailScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public UserDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public UserDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (PatchProxy.proxy(new Object[]{new Integer(scrollX), new Integer(scrollY), new Boolean(clampedX), new Boolean(clampedY)}, this, patchRedirect, false, 521, new Class[]{Integer.class, Integer.class, Boolean.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // At scroll 0 the only edge is the top, and clampedY tells whether the over-scroll hit it.
        // At any other position, a clamp can only be at the bottom edge.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 522, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        float currentTouchY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = currentTouchY;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Distance is measured from the ACTION_DOWN point, not from the previous move, so
                // a drag stays rejected for as long as the finger is below its start point.
                float moveDistanceY = currentTouchY - touchStartY;
                if (moveDistanceY > 0 && atTop) { // 划到顶部
                    Logger.log("dispatchTouchEvent:");
                    // Returning false without calling super means the ScrollView and its children
                    // never see this move.
                    return false;
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 523, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        float currentX = ev.getX();
        float currentY = ev.getY();

        // Cases fall through, so ACTION_DOWN, ACTION_MOVE, ACTION_CANCEL and ACTION_UP all reach
        // the line that clears dragging, and each event is then passed on to ScrollView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                dragging = false;
            case MotionEvent.ACTION_MOVE:
                if (atTop) {
                    float lastDownY = downY;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void dispatchScrollState() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 524, new Class[0], Void.class);
        if (patch.isSupported) {
            return;
        }
        // Top takes precedence over bottom. dragging is set only in the top case, and a null
        // listener only means the callback is skipped.
        if (atTop) {
            if (scrollListener != null) {
                scrollListener.onScrollTop();
            }
            dragging = true;
        } else if (atBottom) {
            if (scrollListener != null) {
                scrollListener.onScrollBottom();
            }
            dragging = false;
        } else {
            dragging = false;
        }
    }

    public void setScanScrollChangedListener(ScanScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Callbacks fired by dispatchScrollState when the view is at its top or bottom edge.
     */
    public interface ScanScrollChangedListener {
        void onScrollBottom();

        void onScrollTop();
    }
}
