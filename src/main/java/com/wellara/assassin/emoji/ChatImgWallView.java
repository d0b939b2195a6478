/*
 * Emoji and GIF picker panel: a ViewPager of image walls sits above a horizontal RecyclerView of
 * tab icons, and both are driven by one shared icon list. Index 0 of that list is always a local
 * placeholder entry whose page is a single EmojiIconView built in code; every later entry maps to
 * a GifWallView page that loads that tab's id. The list is first filled with the placeholder
 * alone, then rebuilt when the repository's fetchTabs stream emits. Page swipes select the
 * matching tab, and tab clicks move the pager, so the two stay in step. Listener setters forward
 * emoji events to the emoji view and keep a GIF click listener for wall pages.
 */
package com.wellara.assassin.emoji;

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

import com.wellara.assassin.R;
import com.wellara.assassin.emoji.emoji.EmojiIconView;
import com.ralmevia.queen.emoji.ImgWallIconEntity;
import com.ralmevia.queen.emoji.gif.GifWallRepository;
import com.ralmevia.queen.emoji.gif.GifWallView;
import com.wellara.assassin.emoji.gif.adapter.ChatImgWallIconAdapter;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * project    Assassin
 */

public class ChatImgWallView extends RelativeLayout{

    /**
     * Created once in code, not inflated. The same instance is reused as pager page 0 every time
     * that page is instantiated.
     */
    private EmojiIconView emojiView;
    private ViewPager imagesPager;
    private RecyclerView iconTabs;
    private ChatImgWallIconAdapter iconAdapter;
    /**
     * The same list object is given to both the tab adapter and the pager adapter. updateIcons
     * mutates it in place and then re-notifies both adapters.
     */
    private List<ImgWallIconEntity> iconEntities;
    ImgVPAdapter pagerAdapter;
    /**
     * Read only when a GIF page is instantiated, so a listener set later reaches only pages
     * created after that.
     */
    private GifWallView.GifItemClickListener gifItemClickListener;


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
        View root = LayoutInflater.from(getContext()).inflate(R.layout.chat_img_wall_layout, this);
        imagesPager = root.findViewById(R.id.images_vp);
        iconTabs = root.findViewById(R.id.img_tabs);

        emojiView = new EmojiIconView(getContext());

        // With a null list getCount returns 1, giving just the emoji page until setIcons is called
        // a few lines below.
        pagerAdapter = new ImgVPAdapter(null);
        imagesPager.setAdapter(pagerAdapter);

        imagesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab list is indexed the same as the pages, so page position n selects tab n.
                iconAdapter.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        iconTabs.setLayoutManager(manager);
        iconAdapter = new ChatImgWallIconAdapter();
        iconTabs.setAdapter(iconAdapter);

        iconEntities = new ArrayList<>();
        // Placeholder for the emoji page; only res is set, and its id is never used because page 0
        // never calls loadTab.
        ImgWallIconEntity entity = new ImgWallIconEntity();
        entity.res = R.drawable.emoji_wall_icon;
        iconEntities.add(entity);
        iconAdapter.setEntities(iconEntities);
        pagerAdapter.setIcons(iconEntities);

        // Each emitted tab list goes through updateIcons. The subscriber's only role in this code
        // is to subscribe and carry a tag name.
        GifWallRepository.getInstance().fetchTabs()
                .doOnNext(entities -> updateIcons(entities))
                .subscribe(new DefaultSubscriber<List<ImgWallIconEntity>>("getWallIcons"));


        // Tab clicks move the pager to the same position.
        iconAdapter.setOnRcItemClickListener((view, position)  -> scrollToPage(view, position));
    }

    /**
     * A null result is ignored and keeps the current tabs. Otherwise the placeholder is put back
     * first, so remote tab i becomes page i+1. For example, 3 fetched tabs give 4 entries: page 0
     * is emoji, and page 2 loads the id of the second fetched tab.
     */
    private void updateIcons(List<ImgWallIconEntity> entities) {
        if (entities != null) {
            ImgWallIconEntity entity = new ImgWallIconEntity();
            entity.res = R.drawable.emoji_wall_icon;
            iconEntities.clear();
            iconEntities.add(entity);
            iconEntities.addAll(entities);
            iconAdapter.setEntities(iconEntities);
            pagerAdapter.setIcons(iconEntities);
        }
    }

    private void scrollToPage(View view, int position) {
        // Ignores positions past the current list, for example a click arriving while the list is
        // being rebuilt.
        if (position < iconEntities.size())
        imagesPager.setCurrentItem(position);
    }

    public void setOnEmojiconBackspaceClickedListener(EmojiIconView.OnEmojiconBackspaceClickedListener listener) {
        emojiView.setOnEmojiconBackspaceClickedListener(listener);
    }

    public void setOnEmojiconClickedListener(EmojiIconView.OnEmojiconClickedListener listener) {
        emojiView.setOnEmojiconClickedListener(listener);
    }

    public void setOnGifItemClickListener(GifWallView.GifItemClickListener listener) {
        gifItemClickListener = listener;
    }

    /**
     * Pages are created lazily: page 0 returns the shared emoji view, and other positions build a
     * fresh GifWallView each time. Each page object is its own view, which isViewFromObject relies
     * on.
     */
    private class ImgVPAdapter extends PagerAdapter {

        private List<ImgWallIconEntity> icons;

        public ImgVPAdapter(List<ImgWallIconEntity> icons) {
            this.icons = icons;
        }

        public void setIcons(List<ImgWallIconEntity> icons) {
            this.icons = icons;
            notifyDataSetChanged();


        }

        @Override
        public int getCount() {
            // Falls back to 1 when no list is set, so page 0 (the emoji view) can always be shown.
            return icons != null ? icons.size() : 1;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The one emojiView instance is added here and removed in destroyItem, so it is only
            // ever in the container once.
            if (position == 0) {
                container.addView(emojiView);
                return emojiView;
            }

            GifWallView gifWallView = new GifWallView(getContext());
            gifWallView.setOnGifItemClickListener(gifItemClickListener);
            // Uses the tab entry at the same index as the page, which is why the placeholder must
            // stay at index 0.
            gifWallView.loadTab(icons.get(position).id);
            container.addView(gifWallView);

            return gifWallView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

}
