/*
 * Adds scaling to the color transition of ColorTransitionPagerTitleView. As a page is entered the
 * title grows from minScale to full size, and as it is left it shrinks back to minScale.
 * setCanScale(false) keeps the color change but stops the scaling, and applyScale sets the size
 * directly from a ratio between 0 and 1.
 */
package com.ralmevia.queen.chat.view;

import android.content.Context;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleCenterTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ScaleTransitionPagerTit";
    private boolean canScale = true;

    public ScaleCenterTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

        if (PatchProxy.proxy(new Object[]{index, totalCount, enterPercent, leftToRight}, this, changeQuickRedirect, false, 1265, new Class[]{Integer.class, Integer.class, Float.class,
                Boolean.class}, Void.class).isSupported) {
            return;
        }

        super.onEnter(index, totalCount, enterPercent, leftToRight);   // 实现颜色渐变

        if (!canScale) {
            return;
        }
        prepareScale();
        // Linear from minScale at enterPercent 0 to 1 at enterPercent 1; with minScale 0.7, an
        // enterPercent of 0.5 gives 0.85.
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

        if (PatchProxy.proxy(new Object[]{index, totalCount, leavePercent, leftToRight}, this, changeQuickRedirect, false, 1266, new Class[]{Integer.class, Integer.class, Float.class,
                Boolean.class}, Void.class).isSupported) {
            return;
        }

        super.onLeave(index, totalCount, leavePercent, leftToRight);   // 实现颜色渐变

        if (!canScale) {
            return;
        }
        prepareScale();
        // Mirror of onEnter: with the default 0.7, leavePercent 0 gives 1, 0.5 gives 0.85 and 1
        // gives 0.7.
        setScaleX(1 + (minScale - 1) * leavePercent);
        setScaleY(1 + (minScale - 1) * leavePercent);
    }

    /**
     * Uses the same formula as onEnter but can be called outside a page scroll, and it applies
     * even when canScale is false; ratio 0 gives minScale and ratio 1 gives full size.
     */
    public void applyScale(float ratio) {

        if (PatchProxy.proxy(new Object[]{ratio}, this, changeQuickRedirect, false, 1267, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }

        prepareScale();
        setScaleX(minScale + (1.0f - minScale) * ratio);
        setScaleY(minScale + (1.0f - minScale) * ratio);
    }

    public void prepareScale() {
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Takes effect at the next scale change; the view's current scale is not updated here.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    public boolean isCanScale() {
        return canScale;
    }

    /**
     * Smallest scale, reached at enterPercent 0 or leavePercent 1.
     */
    public float minScale = 0.7f;
}
