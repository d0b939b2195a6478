/*
 * FrameLayout that passes every touch event reaching dispatchTouchEvent to an optional listener,
 * then dispatches it normally. The listener sees all actions, not only up events, and cannot
 * consume them; interception and onTouchEvent keep the default behaviour.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ChatClickFrameLayout extends FrameLayout {

    private static final String TAG = "ChatOriginFrameLayout";
    private ActionUpListener actionUpListener;

    /**
     * Passing null stops the callbacks.
     */
    public void setOnDisPatchActionUpEvent(ActionUpListener listener) {
        actionUpListener = listener;
    }

    public ChatClickFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ChatClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, and its result does not change what
        // super.dispatchTouchEvent returns.
        if (actionUpListener != null) {
            actionUpListener.onActionUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface ActionUpListener {
        void onActionUp(MotionEvent ev);
    }
}
