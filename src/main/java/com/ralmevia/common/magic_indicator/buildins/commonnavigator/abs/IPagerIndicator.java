package com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/**
 * The mark under the selected tab; gets the tab positions and follows the scroll.
 */
public interface IPagerIndicator {
    /**
     * Gets the pager's raw scroll events; positionOffset runs from 0 to 1 toward position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * @param positions the bounds of every tab title, in the strip's coordinates
     */
    void onPositionDataProvide(List<RectF> positions);
}
