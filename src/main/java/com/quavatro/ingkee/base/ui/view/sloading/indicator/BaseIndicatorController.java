/*
 * Base for loading indicators: a subclass draws through drawIndicator and supplies its animators
 * through createAnimators, while this class holds a weak link to the host view and drives those
 * animators. initAnimators must run before dispatchAnimStatus has any effect, because until then
 * the animator list is null and every status is ignored.
 */
package com.quavatro.ingkee.base.ui.view.sloading.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description:Indicator基类
 */
public abstract class BaseIndicatorController {

    /** 动画状态 */
    public enum AnimStatus {
        START, END, CANCEL
    }

    /**
     * Held weakly so the controller does not keep a detached view alive; once the view is
     * collected, the accessors below return null or 0.
     */
    private WeakReference<View> hostView;
    private List<Animator> animators;   //Indicator包含的动画

    public void setHostView(View v) {
        hostView = new WeakReference<>(v);
    }

    public View getHostView() {
        return hostView != null ? hostView.get() : null;
    }

    public int getViewWidth() {
        return getHostView() != null ? getHostView().getWidth() : 0;
    }

    public int getViewHeight() {
        return getHostView() != null ? getHostView().getHeight() : 0;
    }

    /**
     * postInvalidate queues the redraw, so this can be called from an animator callback on a
     * thread other than the UI thread.
     */
    public void invalidateView() {
        if (getHostView() != null) {
            getHostView().postInvalidate();
        }
    }

    /**
     * 初始化动画(如果有)
     */
    public void initAnimators() {
        animators = createAnimators();
    }

    /**
     * 动画状态控制
     *
     * @param animStatus 动画状态
     */
    public void dispatchAnimStatus(AnimStatus animStatus) {
        if (animators == null) {
            return;
        }

        // An animator is only switched when its running state differs from the request, so a
        // repeated START does not restart a running animation and END or CANCEL on an idle one
        // does nothing.
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            boolean isRunning = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isRunning)
                        animator.start();
                    break;
                case END:
                    if (isRunning)
                        animator.end();
                    break;
                case CANCEL:
                    if (isRunning)
                        animator.cancel();
                    break;
            }
        }
    }

    /**
     * 绘制Indicator
     *
     * @param canvas 画布
     * @param paint  画笔
     */
    public abstract void drawIndicator(Canvas canvas, Paint paint);

    /**
     * 创建自定义动画
     */
    public abstract List<Animator> createAnimators();

}
