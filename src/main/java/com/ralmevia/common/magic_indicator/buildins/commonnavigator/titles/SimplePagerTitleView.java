package com.ralmevia.common.magic_indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title: the selected color when selected, the normal color otherwise.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colors are 0, fully transparent, until set.
     */
    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    /**
     * Plain titles switch color only on selection, not during a scroll.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        // Does not repaint; the new color shows at the next onSelected or onDeselected.
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
