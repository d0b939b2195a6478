/*
 * Tag flow layout that keeps its parent's layout unchanged and only blocks child tags from
 * handling touches.
 */
package com.ralmevia.queen.profile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralmevia.queen.base.widget.TagFlowLayout;
import com.meituan.robust.ChangeQuickRedirect;

public class hobbyTagFlowLayout extends TagFlowLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public hobbyTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public hobbyTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public hobbyTagFlowLayout(Context context) {
        super(context);
    }

    // Intercept every touch so the tags inside never receive it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true even for ACTION_DOWN means no child becomes a touch target, and the whole
        // gesture goes to this layout's own onTouchEvent.
        return  true;
    }
}
