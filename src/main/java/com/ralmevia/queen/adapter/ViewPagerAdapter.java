/*
 * Pages a list of ready-made Views rather than fragments. instantiateItem adds the view at a
 * position to the container and returns that same View as the page key. isViewFromObject matches
 * keys by identity, and destroyItem removes the key as a View. Overrides go through Robust's
 * PatchProxy first and use a replacement result when isSupported is true.
 */
package com.ralmevia.queen.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect redirect;

    private List<View> views;

    public ViewPagerAdapter(List<View> viewList) {
        views = viewList;
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, redirect, false, 2364, new Class[]{}, Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        } else {
            // A null list counts as zero pages.
            return (views != null && views.size() > 0) ? views.size() : 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the View itself as the key.
        return view == o;
    }

    public View getView(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, redirect, false, 2365, new Class[]{Integer.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            // Returns null for a null list or a position at or past the end, e.g. position 3 with
            // 3 views.
            return (views != null && views.size() > position) ? views.get(position) : null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, redirect, false, 2366, new Class[]{ViewGroup.class, Integer.class, Object.class}, Void.class);
        if (proxyResult.isSupported) {

        } else {
            // The cast holds because every key this adapter creates is a View.
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, redirect, false, 2367, new Class[]{ViewGroup.class, Integer.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else {
            // Assumes a non-null list. With a null list getCount is 0, so the pager asks for no
            // pages.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // edits to the shared list appear.
        return POSITION_NONE;
    }
}
