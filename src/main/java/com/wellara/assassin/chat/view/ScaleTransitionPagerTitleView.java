/*
 * Pager tab title that scales between minScale and full size during onEnter and onLeave, after the
 * superclass's own handling. The pivot sits at the horizontal centre and 6dp above the bottom, so
 * the title shrinks toward its lower edge rather than its middle. canScale gates only the
 * callbacks; applyScale scales whatever canScale is.
 */
package com.wellara.assassin.chat.view;

import android.content.Context;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final String TAG = "ScaleTransitionPagerTit";

    public float minScale = 0.7f;

    private boolean canScale = true; // 是否可以缩放

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) { // 实现scale进入效果
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        if(canScale){
            updatePivot();
            // This is the reverse of onLeave's linear ramp: an enterPercent of 0 gives minScale
            // and 1 gives full size.
            setScaleX(minScale + (1.0f - minScale) * enterPercent);
            setScaleY(minScale + (1.0f - minScale) * enterPercent);
        }
    }

    public void updatePivot(){
        // Before layout the size is still zero, so measure(0, 0) requests an unspecified,
        // content-sized measurement, and the pivot is taken from that.
        if (getWidth() == 0 || getHeight() == 0){
            measure(0, 0);
            setPivotX(getMeasuredWidth() / 2.0f);
            setPivotY(getMeasuredHeight() - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 6));
        } else {
            setPivotX(getWidth() / 2.0f);
            setPivotY(getHeight() - ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 6));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) { // 实现scale退出效果
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        if(canScale){
            updatePivot();
            // With the default 0.7, a leavePercent of 0.5 yields 1 + (-0.3 × 0.5) = 0.85.
            setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
            setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
        }
    }

    public void applyScale(float enterPercent){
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
