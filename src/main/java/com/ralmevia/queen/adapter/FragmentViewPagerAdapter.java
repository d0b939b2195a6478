/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter. Each override first
 * asks Robust's PatchProxy, via the static redirect, for a replacement result, and otherwise reads
 * the list.
 */
package com.ralmevia.queen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect redirect;

    private List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        fragments = fragmentList;
    }

    @Override
    public Fragment getItem(int i) {
        // If PatchProxy reports isSupported, the replacement result is returned and the list
        // lookup below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, redirect, false, 2368, new Class[]{Integer.class}, Fragment.class);
        if (proxyResult.isSupported) {
            return (Fragment) proxyResult.result;
        } else {
            // A null list gives a null fragment. An index outside the list throws from List.get.
            return fragments == null ? null : fragments.get(i);
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, redirect, false, 2369, new Class[]{}, Integer.class);

        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        } else {
            // A null list reports zero pages.
            return fragments != null ? fragments.size() : 0;
        }
    }
}
