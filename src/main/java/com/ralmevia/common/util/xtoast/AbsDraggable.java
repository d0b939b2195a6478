package com.ralmevia.common.util.xtoast;

import android.view.View;
import android.view.WindowManager;

/**
 * Touch handling that moves a floating window view; start binds it to the view and its window
 * layout params.
 */
public abstract class AbsDraggable implements View.OnTouchListener {
    private View rootView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public void start(View rootView, WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
        this.rootView = rootView;
        this.windowManager = windowManager;
        this.layoutParams = layoutParams;
        // Touches on the root view now reach the subclass's onTouch; the other members need start
        // first.
        rootView.setOnTouchListener(this);
    }

    /**
     * Null until start.
     */
    protected WindowManager getWindowManager() {
        return windowManager;
    }

    protected int getStatusBarHeight() {
        // 0 when the system has no such dimension.
        int resourceId = rootView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? rootView.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Moves the window to x, y (top left, in screen pixels).
     */
    protected void updateViewLayout(int x, int y) {
        // Changes the params object given to start, so the caller's copy moves too.
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(rootView, layoutParams);
    }
}
