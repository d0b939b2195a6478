/*
 * Pages a list of fragments in a ViewPager, taking each page's title from a parallel array. A null
 * fragment list counts as zero pages.
 */
package com.wellara.assassin.profile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PageIndicatorFragmentAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    @Override
    public int getCount() {
        if (fragments == null) {
            return 0;
        }
        return fragments.size();
    }

    //此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every position that getCount allows.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    protected PageIndicatorFragmentAdapter() {
        super(null);
    }
}
