/*
 * A FrameLayout that passes every touch event reaching dispatchTouchEvent to an optional listener
 * before normal dispatch, so the listener sees events even when a child consumes them.
 * Interception and the layout's own touch handling stay FrameLayout's defaults unless PatchProxy
 * redirects the call and supplies the boolean result.
 */
package com.ralmevia.queen.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ChatClickFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ChatOriginFrameLayout";

    private DispatchActionUpListener actionUpListener;

    /**
     * Holds one listener: a later call replaces it, and null turns the forwarding off.
     */
    public void setOnDisPatchActionUpEvent(DispatchActionUpListener listener){
        this.actionUpListener = listener;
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false,
            1250, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean)proxyResult.result;
        }
        // Returns FrameLayout's decision, so this layout intercepts only where its superclass
        // would.
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false,
            1251, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean)proxyResult.result;
        }
        // Every action is forwarded, not only up (down, move and cancel too), and it arrives
        // before any child sees it. Callers must check ev.getActionMasked() themselves.
        if (actionUpListener != null){
            actionUpListener.onActionUp(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
            1252, new Class[]{MotionEvent.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (boolean)proxyResult.result;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Callback for dispatchTouchEvent; it returns nothing, so it cannot consume or change the
     * dispatch.
     */
    public interface DispatchActionUpListener{
        void onActionUp(MotionEvent ev);
    }
}
