/*
 * PopupWindow that can only be built through its Builder. The Builder collects content, size,
 * touch, dim and animation settings in a PopupParams and applies them to a PopupController that
 * owns the content view. It then measures that view. getWidth and getHeight return the measured
 * content size, so they can be used right after build() to compute show offsets. dismiss restores
 * the host Activity window's alpha.
 */
package com.wellara.assassin.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用封装的弹出窗口
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * 控制类
     */
    final PopupController controller;

    @Override
    public int getWidth() {
        // Valid only after measureView in build(); reflects the content's unconstrained size, not
        // any size passed to setSize.
        return controller.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    /**
     * 通过布局资源ID创建内容View后的回调
     */
    public interface PopupViewListener {
        void onPopupViewReady(View contentView, int layoutResId);
    }

    private CommonPopupWindow(Context context) {
        controller = new PopupController(context, this);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Runs on every dismiss, even when no alpha was set; it casts the context to Activity,
            // so with another context the cast fails and is printed here.
            controller.setWindowAlpha(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手动测量contentView
     */
    private static void measureView(View currentView) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED on both axes lets the view take its natural size with no parent limit.
        currentView.measure(w, h);
    }

    /**
     * 构建器
     */
    public static class Builder {

        /**
         * PopupWindow的参数
         */
        private final PopupController.PopupParams params;

        /**
         * PopupWindow布局资源创建监听器
         */
        private PopupViewListener listener;

        public Builder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        /**
         * 设置PopupWindow显示内容的布局资源ID
         */
        public Builder setContentLayoutId(int layoutId) {
            params.customView = null;
            // Each content setter clears the other, so the last of the two calls wins.
            params.layoutResId = layoutId;
            return this;
        }

        /**
         * 设置PopupWindow显示内容View（与上面二选一）
         */
        public Builder setContentView(View contentView) {
            params.customView = contentView;
            params.layoutResId = 0;
            return this;
        }

        public Builder setPopupViewListener(PopupViewListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置PopupWindow宽高，如果One of them is 0，则默认一wrap_content
         */
        public Builder setSize(int width, int height) {
            // Zero for either dimension makes both wrap content, so setSize(300, 0) gives a
            // wrap_content width too.
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            params.useAlpha = true;
            params.alpha = alpha;
            return this;
        }

        public Builder setOutsideTouchable(boolean isTouchable) {
            params.outsideTouchable = isTouchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            params.useAnimation = true;
            params.animationStyle = animationStyle;
            return this;
        }

        /**
         * 创建 PopupWindow
         */
        public CommonPopupWindow build() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(params.context);
            // Applies the dim at once, so the Activity window changes alpha at build time, before
            // the popup is shown.
            params.apply(popupWindow.controller);

            // Only layout-id content triggers the listener, after inflation and before measuring,
            // so views it fills in count toward getWidth and getHeight.
            if (listener != null && params.layoutResId != 0) {
                listener.onPopupViewReady(popupWindow.controller.contentView, params.layoutResId);
            }

            measureView(popupWindow.controller.contentView);
            return popupWindow;
        }
    }
}
