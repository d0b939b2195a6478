/*
 * Pages a list of ChatResItemView instances in a ViewPager, adding each view directly to the
 * container and using the view itself as the page key.
 */
package com.wellara.assassin.im.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.im.weiget.ChatResItemView;

import java.util.ArrayList;
import java.util.List;

public class IMViewPagerAdapter extends PagerAdapter {
    /**
     * Holds the page most recently instantiated; because ViewPager loads offscreen pages, this
     * need not be the visible page.
     */
    private ChatResItemView currentView;
    private List<ChatResItemView> items = new ArrayList<>();

    public void setItems(List<ChatResItemView> mItems) {
        if (items.size() > 0) items.clear();
        // Copies the given views into the adapter's own list.
        items.addAll(mItems);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        currentView = items.get(position);
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-instantiate every page after
        // setItems calls notifyDataSetChanged, so the replacement views get added.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }


}
