/*
 * Pager tab title that scales itself between minScale and full size as the tab is entered or left,
 * after the superclass's own onEnter and onLeave handling. Because updatePivot sets nothing, it
 * scales about the view's centre. canScale turns the scaling off in the callbacks, while
 * applyScale lets callers set a scale directly.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleCenterTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final String TAG = "ScaleTransitionPagerTit";

    public float minScale = 0.7f;

    private boolean canScale = true; // 是否可以缩放

    public ScaleCenterTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 实现scale进入效果
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if (canScale){
            updatePivot();
            // The scale grows linearly from minScale at 0 to 1 at full entry; with minScale 0.7
            // and enterPercent 0.5 it is 0.85.
            setScaleX(minScale + (1.0f - minScale) * enterPercent);
            setScaleY(minScale + (1.0f - minScale) * enterPercent);
        }
    }

    // Leaves the pivot unchanged, so scaling uses the default pivot.
    public void updatePivot(){
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 实现scale退出效果
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if (canScale) {
            updatePivot();
            // The scale shrinks from 1 toward minScale; a leavePercent of 1 gives exactly 0.7 with
            // the default minScale.
            setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
            setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        }
    }

    public void applyScale(float enterPercent){
        // Ignores canScale, so it scales even when callback scaling is off.
        updatePivot();
        setScaleX(minScale + (1.0f - minScale) * enterPercent);
        setScaleY(minScale + (1.0f - minScale) * enterPercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setCanScale(boolean canScale){
        this.canScale = canScale;
    }

    public boolean isCanScale(){
        return canScale;
    }
}
