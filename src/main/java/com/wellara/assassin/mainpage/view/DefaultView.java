/*
 * RelativeLayout that asks its direct parent not to intercept touches from down until up or
 * cancel. It does this unless the tab layout of the MainViewPager two levels up is intercepting,
 * in which case it handles touches normally. Either way the event then goes to RelativeLayout's
 * own handling.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DefaultView extends RelativeLayout {

    public DefaultView(Context context) {
        super(context);
    }

    public DefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Assumes the grandparent is a MainViewPager; any other ancestry throws ClassCastException
        // on the first touch that reaches this method.
        MainViewPager viewPager = ((MainViewPager) getParent().getParent());
        if (viewPager.getTabLayout().isIntercepting()) {
            return super.onTouchEvent(event);
        } else {
            ViewGroup parent = (ViewGroup) getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the direct parent from intercepting the rest of this gesture; the
                    // request is released on up or cancel.
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;

                default:
                    break;

            }
            return super.onTouchEvent(event);
        }
    }
}
