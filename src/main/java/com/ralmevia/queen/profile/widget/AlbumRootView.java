/*
 * A GridLayout that claims every touch event reaching its own onTouchEvent, so its parent's
 * onTouchEvent does not receive them.
 */
package com.ralmevia.queen.profile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridLayout;

import com.meituan.robust.ChangeQuickRedirect;

public class AlbumRootView extends GridLayout {
    public static ChangeQuickRedirect patchRedirect;

    public AlbumRootView(Context context) {
        super(context);
    }

    public AlbumRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true without calling super means View's default click and press handling never
     * runs for this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
