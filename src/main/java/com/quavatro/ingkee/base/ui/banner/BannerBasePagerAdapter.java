/*
 * Keeps banner items and reports Integer.MAX_VALUE pages when there are two or more, so a pager
 * can scroll on without end. getRealPosition maps any page index back into the list, and setData
 * replaces the list, skipping null or empty input, and notifies observers.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BASE推荐banner的pageradapter，已实现无限循环。
 */

public abstract class BannerBasePagerAdapter<T> extends PagerAdapter {
    private static final String TAG = "BannerBasePagerAdapter";
	private ArrayList<T> items = new ArrayList<T>();
	private OnItemClickListener listener;

	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public interface OnItemClickListener{
	}

	@Override
	public int getCount() {
		int count = items.size();
		// With one or zero items the real count is returned, so there is no looping.
		return count>1?Integer.MAX_VALUE:count;
	}
	
	public int getRealPosition(int position){
		// Example: with 3 items, page 1000 maps to item 1.
		int real = position % items.size();
		if(real < 0){
			real += items.size();
		}
		return real;
	}

	public void setData(List<T> banners) {
		items.clear();
		if(banners!=null&&banners.size()>0){
			items.addAll(banners);
		}
		notifyDataSetChanged();
	}
}
