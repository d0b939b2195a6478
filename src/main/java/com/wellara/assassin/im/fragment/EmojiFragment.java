/*
 * Builds the emoji panel of the chat input. Every emoji from AndroidEmoji becomes a
 * ChatResItemModel, and the items are split into pages of 24 cells in 8 columns, one
 * ChatResItemView per page inside a ViewPager whose PagerIndicator follows the selected page.
 * Picking an emoji goes to the ChatResListener given at construction, while the delete cell sends
 * a DEL key press to the EditText given by setInputTarget. onCreateView runs initViews before
 * initData because initData fills the adapter and indicator created there.
 */
package com.wellara.assassin.im.fragment;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.wellara.assassin.R;
import com.ralmevia.queen.base.BaseFragment;
import com.wellara.assassin.im.adapter.ChatResAdapter;
import com.wellara.assassin.im.adapter.IMViewPagerAdapter;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.wellara.assassin.im.model.ChatResItemModel;
import com.wellara.assassin.im.weiget.ChatResItemView;
import com.wellara.assassin.mainpage.view.PagerIndicator;

import io.rong.imkit.emoticon.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseFragment {

    private EditText inputEditText;
    private ViewPager viewPager = null;
    private IMViewPagerAdapter emojiAdapter;
    private PagerIndicator pageIndicator = null;
    private ChatCallbacks.RecordTouchListener inputListener;
    private ChatCallbacks.ChatResListener resListener;
    private List<ChatResItemView> pageViews = new ArrayList<>();
    /**
     * pageSize counts the cells of a page including its delete cell; columns is the number of
     * cells per row passed to each page view.
     */
    private int type, pageSize = 24, columns = 8;

    public EmojiFragment() {
        super();
    }

    public EmojiFragment(int type, ChatCallbacks.ChatResListener resListener) {
        super();
        this.type = type;
        this.resListener = resListener;
    }

    protected void initViews(View rootView) {
        viewPager = rootView.findViewById(R.id.im_emoji_viewpager);
        pageIndicator = rootView.findViewById(R.id.im_emoji_pager_indicator);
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
        emojiAdapter = new IMViewPagerAdapter();
        viewPager.setAdapter(emojiAdapter);
    }

    protected void initData() {
        if (getContext() == null) {
            return;
        }
        List<ChatResItemModel> datas = new ArrayList<>();
        int count = 0;
        // With 50 emoji, a delete item follows emoji 23 and emoji 46, giving 52 items. Since 52 %
        // 24 = 4, there are 3 pages, and the last holds 4 emoji and no delete item.
        if (AndroidEmoji.getEmojiSize() > 0) {
            for (int i = 0; i < AndroidEmoji.getEmojiSize(); i++) {
                datas.add(new ChatResItemModel(11, i, false));
                ++count;
                // the last cell of each page is the delete key
                if (count == pageSize - 1) {
                    datas.add(new ChatResItemModel(11, -1, true));
                    count = 0;
                }
            }
        }
        int pageCount;
        // Rounds up, so a partial last page still counts as a page; with no emoji there are 0
        // pages.
        if (datas.size() % pageSize == 0) {
            pageCount = datas.size() / pageSize;
        } else {
            pageCount = (datas.size() / pageSize) + 1;
        }
        // Clearing first keeps a second run of initData from adding a duplicate set of pages.
        pageViews.clear();
        for (int i = 0; i < pageCount; i++) {
            ChatResItemView itemView = new ChatResItemView(getContext(), datas, i, pageSize, columns, resListener,new ChatResAdapter.DeleteListener(){
                @Override
                public void onDelete() {
                    // Sending a down event and then an up event makes the EditText act on one full
                    // DEL key press. inputEditText must be set through setInputTarget before any
                    // delete tap.
                    KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown);
                    inputEditText.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp);
                }
            });
            pageViews.add(itemView);
        }
        pageIndicator.setPages(pageCount, null);
        emojiAdapter.setItems(pageViews);
    }

    /**
     * Must be called before the delete cell is used.
     */
    public void setInputTarget(EditText target, ChatCallbacks.RecordTouchListener listener) {
        inputEditText = target;
        inputListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        return view;
    }



    protected int getLayoutId() {
        return R.layout.fr_ext_emoji;
    }

    @Override
    public void onDestroy() {
        // Drops the listener reference when the fragment is destroyed.
        resListener = null;
        super.onDestroy();
    }
}
