package com.ralmevia.common.magic_indicator.buildins.commonnavigator.abs;

/**
 * One tab title; told when it becomes (or stops being) the selected tab, and how far during a scroll.
 */
public interface IPagerTitleView {
    /**
     * After a page is selected, the selected title gets onSelected and every other title gets
     * onDeselected.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 0 to 1, how far the pager has moved away from this tab
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 0 to 1, how far the pager has moved onto this tab
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
