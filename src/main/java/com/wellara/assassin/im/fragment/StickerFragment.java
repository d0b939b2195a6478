/*
 * Sets up a ViewPager with an IMViewPagerAdapter and a PagerIndicator that tracks the selected
 * page. initData splits the stickers list into one ChatResItemView per page and gives them to the
 * adapter and the indicator. It returns early when there is no context or no list.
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

import java.util.List;

/**
 * Sticker panel. Nothing hands it stickers, so, as GifFragment with no gifs, it shows no pages.
 */
public class StickerFragment extends BaseFragment {

    private ViewPager viewPager;
    private PagerIndicator pageIndicator;
    private ChatCallbacks.ChatResListener resListener;
    private int pageSize, columns;
    private IMViewPagerAdapter adapter;
    private List<ChatResItemModel> stickers;
    private List<ChatResItemView> pageViews;

    protected void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.im_sticker_viewpager);
        pageIndicator = rootView.findViewById(R.id.im_sticker_pager_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on the page the user swiped to.
                pageIndicator.setSelectedPage(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter starts with no pages until initData supplies them.
        adapter = new IMViewPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    protected void initData() {
        // Returns when detached or when there are no stickers, leaving the pager empty.
        if (getContext() == null || stickers == null) {
            return;
        }
        int pageCount;
        // Rounds up so a partial last page still gets a view; for example, 10 items at 8 per page
        // give 2 pages.
        if (stickers.size() % pageSize == 0) {
            pageCount = stickers.size() / pageSize;
        } else {
            pageCount = (stickers.size() / pageSize) + 1;
        }
        for (int i = 0; i < pageCount; i++) {
            ChatResItemView itemView = new ChatResItemView(getContext(), stickers, i, pageSize, columns, resListener,null);
            pageViews.add(itemView);
        }
        pageIndicator.setPages(pageCount, null);
        adapter.setItems(pageViews);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fr_ext_sticker;
    }

    @Override
    public void onDestroy() {
        resListener = null;
        // Drops the listener and list references when the fragment is destroyed.
        stickers = null;
        super.onDestroy();
    }
}
