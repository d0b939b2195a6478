/*
 * Builds a chat panel where a ViewPager shows one page per tab and a horizontal RecyclerView of
 * tab icons stays in step with it. Page 0 is always the emoji keyboard, a single EmojiIconView
 * built once. Each later page is a GifWallView that loads its tab's id. The tab list starts with
 * only the local emoji icon. When GifWallRepository delivers remote tabs, the emoji entry is put
 * back in front so tab index and page index stay equal. Selecting a page highlights its tab, and
 * clicking a tab moves the pager.
 */
package com.ralmevia.queen.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.gif.GifWallRepository;
import com.ralmevia.queen.emoji.gif.GifWallView;
import com.ralmevia.queen.emoji.gif.adapter.ChatImgWallIconAdapter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情
 */

public class ChatImgWallView extends RelativeLayout {

    private ViewPager imagesPager;
    private RecyclerView tabsView;
    private ChatImgWallIconAdapter tabsAdapter;
    /**
     * Shared by both adapters: the pager adapter keeps this exact list, so entry i describes both
     * tab i and page i.
     */
    private List<ImgWallIconEntity> iconEntities;

    private EmojiIconView.OnEmojiconBackspaceClickedListener emojiBackspaceListener;
    private EmojiIconView.OnEmojiconClickedListener emojiClickListener;
    private GifWallView.GifItemClickListener gifItemClickListener;

    private EmojiIconView emojiIconView;
    ImgVPAdapter imgPagerAdapter;

    public ChatImgWallView(Context context) {
        this(context, null);
    }

    public ChatImgWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImgWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.chat_img_wall_layout, this);
        imagesPager = (ViewPager) findViewById(R.id.images_vp);
        tabsView = (RecyclerView) findViewById(R.id.img_tabs);
        emojiIconView = new EmojiIconView(getContext());
        imgPagerAdapter = new ImgVPAdapter(null);
        imagesPager.setAdapter(imgPagerAdapter);
        imagesPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabsAdapter is assigned a few lines below; this callback only runs on a later
                // page change, after initView has finished.
                tabsAdapter.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabsView.setLayoutManager(llm);
        tabsAdapter = new ChatImgWallIconAdapter();
        tabsView.setAdapter(tabsAdapter);
        iconEntities = new ArrayList<>();
        ImgWallIconEntity entity = new ImgWallIconEntity();
        entity.res = R.drawable.emoji_wall_icon;
        // Seeded with the emoji tab so the panel shows its emoji page before any remote tabs
        // arrive.
        iconEntities.add(entity);

        tabsAdapter.setEntities(iconEntities);
        imgPagerAdapter.setIcons(iconEntities);
        // The list is replaced only when the fetch emits; a null result keeps the emoji-only list.
        GifWallRepository.getInstance().fetchTabs().doOnNext(list -> setIcons(list))
                .subscribe(new DefaultSubscriber("getWallIcons"));
        tabsAdapter.setOnRcItemClickListener((v, p) -> {
            onIconClicked(v, p);
        });
    }

    private void setIcons(List list) {
        if (list != null) {
            ImgWallIconEntity entity = new ImgWallIconEntity();
            entity.res = R.drawable.emoji_wall_icon;
            // The list is cleared and refilled rather than replaced, because the pager adapter
            // holds this same reference. Re-adding the emoji entry first keeps index 0 as the
            // emoji page; a fetched list of 3 tabs gives 4 entries and pages 0 to 3.
            iconEntities.clear();
            iconEntities.add(entity);
            iconEntities.addAll(list);
            tabsAdapter.setEntities(iconEntities);
            imgPagerAdapter.setIcons(iconEntities);
        }
    }

    private void onIconClicked(View v, int p) {
        // Clicks on positions past the current list are ignored, since no page exists for them.
        if (p < iconEntities.size()) {
            imagesPager.setCurrentItem(p);
        }
    }

    /**
     * This and the two setters below are read only when a page is instantiated, so a page already
     * built keeps the listener it got then.
     */
    public void setOnEmojiconBackspaceClickedListener(EmojiIconView.OnEmojiconBackspaceClickedListener backspaceClickedListener) {
        this.emojiBackspaceListener = backspaceClickedListener;
    }

    public void setOnEmojiconClickedListener(EmojiIconView.OnEmojiconClickedListener emojiIconClickListener) {
        this.emojiClickListener = emojiIconClickListener;
    }

    public void setOnGifItemClickListener(GifWallView.GifItemClickListener itemClickListener) {
        this.gifItemClickListener = itemClickListener;
    }

    private class ImgVPAdapter extends PagerAdapter {

        private List<ImgWallIconEntity> icons;

        public ImgVPAdapter(List<ImgWallIconEntity> icons) {
            this.icons = icons;
        }

        public void setIcons(List<ImgWallIconEntity> icons) {
            this.icons = icons;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With no list yet there is still one page, the emoji page, so position 0 always has
            // content.
            return icons != null ? icons.size() : 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 0 reuses the single emojiIconView and wires the current emoji listeners
            // into it.
            if (position == 0) {
                container.addView(emojiIconView);
                emojiIconView.setOnEmojiconBackspaceClickedListener(emojiBackspaceListener);
                emojiIconView.setOnEmojiconClickedListener(emojiClickListener);
                return emojiIconView;
            }
            GifWallView gifView = new GifWallView(getContext());
            gifView.setOnGifItemClickListener(gifItemClickListener);
            // Page p loads the tab at index p of the same list; with the emoji entry at 0, page 2
            // loads the second fetched tab.
            int id = icons.get(position).id;
            gifView.loadTab(id);
            container.addView(gifView);
            return gifView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
