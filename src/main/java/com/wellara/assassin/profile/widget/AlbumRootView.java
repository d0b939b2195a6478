/*
 * A GridLayout that returns true from onTouchEvent, so any touch reaching it that no child has
 * taken is consumed here instead of passing up to its parent.
 */
package com.wellara.assassin.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridLayout;

public class AlbumRootView extends GridLayout {

    public AlbumRootView(Context context) {
        super(context);
    }

    public AlbumRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
