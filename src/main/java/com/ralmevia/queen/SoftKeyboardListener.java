/*
 * Infers keyboard changes from height changes of the activity's content view, listening to global
 * layouts from construction on. The first non-zero height becomes the fixed baseline; each later
 * height that differs from the previous one triggers one callback comparing it with the baseline.
 * Equal to baseline gives hide false and height 0; anything else gives hide true and baseline
 * minus current. The layout listener is never removed here, and callbacks are skipped while no
 * listener is set.
 */
package com.ralmevia.queen;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听顶层view的高度是否发生了变化，从而推测键盘的弹起或收起，
 * 在键盘弹起和收起之后，回调高度的变化。
 * 逻辑上不对键盘进行强制的打开或关闭。
 */
public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ListenerHandler";

    private View contentView;//Activity的根视图
    private int lastHeight;//Activity根视图的高度
    /**
     * Set once from the first non-zero height and never updated afterwards.
     */
    private int baselineHeight;//Activity根视图的基准高度
    private OnKeyboardChangeListener listener;

    public void setListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With a null activity or missing content view nothing is registered, so the listener is never
     * called.
     */
    public SoftKeyboardListener(Activity activity) {
        if (activity == null) {
            return;
        }
        // 1. 找到顶层的view
        contentView = findContentView(activity);
        // 2. 监听顶层view的变化
        if (contentView != null) {
            registerLayoutListener();
        }
    }

    //获取View的方法
    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private void registerLayoutListener() {
        //获取ViewTreeObserver，并注册监听
        //添加视图观察者
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int currentHeight = contentView.getHeight();
        boolean isHeightChange = false;//标识高度是否有变化

        // Zero heights, seen before layout, are ignored and do not set the baseline.
        if (currentHeight != 0) {
            if (lastHeight == 0) {//第一次时，基准高度有值。
                lastHeight = currentHeight;
                baselineHeight = currentHeight;
            } else if (lastHeight != currentHeight) {
                //即当前高度和上次不一致
                //则 判断是否有键盘是否关闭或者打开
                isHeightChange = true;
                lastHeight = currentHeight;
            }

            if (isHeightChange) {
                boolean hide;
                int keyboardHeight;//键盘高度，如果隐藏则为0
                // Back at the baseline height reports hide false with height 0.
                if (baselineHeight == currentHeight) {
                    hide = false;
                    keyboardHeight = 0;
                } else {
                    hide = true;
                    // Example: baseline 1920 and current 1200 give hide true and 720; a height
                    // above the baseline gives a negative value.
                    keyboardHeight = baselineHeight - currentHeight;
                }
                if (listener != null) {
                    listener.onKeyboardChanged(hide, keyboardHeight);
                }
            }
        }
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean hide, int keyboardHeight);
    }
}
