package com.wellara.assassin.profile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * An adapter for pages whose indicator buttons can differ in width and height.
 */
public abstract class PageIndicatorAdapter<K extends View, T> extends PagerAdapter {

    /**
     * 获取按钮宽度
     */
    public abstract int getItemWidth(int position);

    /**
     * 获取按钮高度
     */
    public abstract int getItemHeight(int position);

    /**
     * Icon of the tab of the page while another page is shown.
     */
    public abstract int getNormalIconRes(int position);

    /**
     * Icon of the tab of the page while it is shown.
     */
    public abstract int getSelectedIconRes(int position);

}
