/*
 * Scroller that runs each startScroll over its own stored duration and ignores the duration the
 * caller asks for, so a host view scrolls at a fixed pace. Both startScroll overloads first hand
 * their arguments to PatchProxy; when it reports the call as supported, the method returns without
 * starting a scroll. The duration can be read or changed at any time and applies to the next
 * scroll started.
 */
package com.ralmevia.queen.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedSpeedScroller extends Scroller {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Milliseconds passed to Scroller for each startScroll; 800 until setScrollDuration changes
     * it.
     */
    private int scrollDuration = 800;//滑动时长

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)},
                this, patchRedirect, false, 622, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class, Integer.class},
                Void.class).isSupported) {
            return;
        }
        // The duration argument is dropped here, so a caller asking for 250 ms still gets
        // scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, patchRedirect,
                false, 623, new Class[]{Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
