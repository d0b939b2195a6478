/*
 * Shows GIF results as pages of 8 items in a ViewPager, with a PagerIndicator kept on the selected
 * page. The list and column count come from the constructor, and taps go to the ChatResListener
 * passed there. initData splits the list into one ChatResItemView per page and hands the pages to
 * the adapter. updateGifs swaps in a new list and rebuilds the pages while a search is active.
 */
package com.wellara.assassin.im.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.im.adapter.IMViewPagerAdapter;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.ChatResItemModel;
import com.wellara.assassin.im.weiget.ChatResItemView;
import com.wellara.assassin.mainpage.view.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class GifFragment extends BaseFragment {

    private ViewPager viewPager = null;
    private IMViewPagerAdapter adapter;
    private PagerIndicator pageIndicator = null;
    private ChatCallbacks.ChatResListener resListener;
    /**
     * columns defaults to 4, but the argument constructor replaces it; pageSize stays 8.
     */
    private int pageSize = 8, columns = 4;
    private List<ChatResItemView> pageViews = new ArrayList<>();
    private List<ChatResItemModel> gifs;

    public GifFragment() {
        super();
    }

    public GifFragment(int columns, List<ChatResItemModel> newGifs, ChatCallbacks.ChatResListener listener) {
        super();
        this.columns = columns;
        gifs = newGifs;
        this.resListener = listener;
    }

    protected void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.im_gif_viewpager);
        pageIndicator = rootView.findViewById(R.id.im_gif_pager_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageIndicator.setSelectedPage(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new IMViewPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    protected void initData() {
        // With no context or no list, the existing pages are left as they are.
        if (getContext() == null || gifs == null) {
            return;
        }
        int pageCount;
        // Rounds up: 20 GIFs give 20 / 8 = 2 with remainder 4, so 3 pages; 16 GIFs give exactly 2;
        // an empty list gives 0.
        if (gifs.size() % pageSize == 0) {
            pageCount = gifs.size() / pageSize;
        } else {
            pageCount = (gifs.size() / pageSize) + 1;
        }
        // Appends to pageViews without clearing it, so callers clear it first, as onCreateView and
        // updateGifs do.
        for (int i = 0; i < pageCount; i++) {
            // Passes null as the delete listener, unlike the emoji panel.
            ChatResItemView itemView = new ChatResItemView(getContext(), gifs, i, pageSize, columns, resListener,null);
            pageViews.add(itemView);
        }
        pageIndicator.setPages(pageCount, null);
        adapter.setItems(pageViews);
        // Goes back to the first page after each rebuild.
        viewPager.setCurrentItem(0);
    }

    public void updateGifs(boolean isSearching, List<ChatResItemModel> newGifs) {
        // Ignored when not searching, or before initViews has created the adapter.
        if (isSearching && adapter != null) {
            pageViews.clear();
            gifs = newGifs;
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        pageViews.clear();
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fr_ext_gif;
    }

    @Override
    public void onDestroy() {
        resListener = null;
        gifs = null;
        super.onDestroy();
    }
}
