/*
 * Applies PopupParams to one PopupWindow: sets its content view from a layout id or a given view,
 * and sets its size, outside-touch and focus behaviour and animation style. It also dims the
 * owning Activity window by changing that window's alpha. contentView is package-visible so
 * CommonPopupWindow can measure it and report its size. setWindowAlpha is also called on dismiss
 * to reset the alpha to 1.
 */
package com.wellara.assassin.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow内部的基础逻辑处理类
 */
public class PopupController {

    /**
     * Resource id of the content view
     */
    private int layoutResId;
    private Context context;
    private PopupWindow popupWindow;
    private Window window;
    private View customView;
    /**
     * Null until a content setter runs; read by CommonPopupWindow for measuring and sizing.
     */
    View contentView;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * 设置contentView layoutResId
     */
    public void setLayoutResId(int layoutResId) {
        this.customView = null;
        this.layoutResId = layoutResId;
        applyContentView();
    }

    /**
     * 直接设置 contentView View 对象
     */
    public void setCustomView(View view) {
        this.customView = view;
        this.layoutResId = 0;
        applyContentView();
    }

    private void applyContentView() {
        if (layoutResId != 0) {
            // Inflated with no parent, so the root's layout_width and layout_height are not
            // applied; a layout id takes precedence over customView.
            contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        } else if (null != customView) {
            contentView = customView;
        }
        // With neither a layout id nor customView set, the previous contentView, possibly null, is
        // passed again.
        popupWindow.setContentView(contentView);
    }

    /**
     * 设置View Size
     */
    private void applySize(int width, int height) {
        // Both dimensions must be non-zero to be used: (300, 200) sets exact pixels, while (300,
        // 0) falls back to wrap content for both.
        if (width != 0 && height != 0) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 设置背景色透明度
     */
    void setWindowAlpha(float alpha) {
        // Requires an Activity context, otherwise the cast throws; the alpha applies to the whole
        // Activity window, e.g. 0.5 makes it half transparent and 1.0 restores it.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置动画style
     */
    private void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 是否可触摸
     */
    private void applyTouchable(boolean outsideTouchable) {
        // The same flag drives outside touch and focus, so a popup that ignores outside touches
        // also does not take focus.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(outsideTouchable);
    }


    /**
     * Popup的参数
     */
    static class PopupParams {

        public int layoutResId;
        public View customView;
        public Context context;

        public int width;
        public int height;

        public boolean useAlpha;
        public float alpha;

        public boolean outsideTouchable = true;

        public boolean useAnimation;
        public int animationStyle;

        public PopupParams(Context context) {
            this.context = context;
        }

        /**
         * Apply the params to popupController.
         */
        public void apply(PopupController popupController) {
            // A custom view wins over a layout id; with neither, building fails with
            // IllegalArgumentException before any other setting is applied.
            if (customView != null) {
                popupController.setCustomView(customView);
            } else {
                if (layoutResId != 0) {
                    popupController.setLayoutResId(layoutResId);
                } else {
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }
            }

            popupController.applySize(width, height);
            popupController.applyTouchable(outsideTouchable);
            if (useAlpha) {
                popupController.setWindowAlpha(alpha);
            }
            if (useAnimation) {
                popupController.setAnimationStyle(animationStyle);
            }
        }

    }
}
