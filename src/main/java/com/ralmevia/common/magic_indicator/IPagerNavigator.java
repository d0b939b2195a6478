package com.ralmevia.common.magic_indicator;

/**
 * What a MagicIndicator shows; follows the pager's scrolling.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Called once the navigator view has been added to the MagicIndicator.
     */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();
}
