/*
 * Builds a paged emoji keyboard. After construction, a posted task splits the static emoji list
 * into pages of columns*rows-1 emojis plus one delete cell, builds one GridView page per chunk,
 * and gives these pre-built pages to a ViewPager; page changes drive the indicator. Grid taps go
 * either to the backspace listener or to the emoji-click listener; callers set both, and both are
 * dropped on detach. The static input and backspace helpers apply those events to an EditText.
 */
package com.wellara.assassin.emoji.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.emoji.emoji.data.EmojiconData;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 微聊的表情键盘，一页根据设置的行列，展示足够数量的表情。默认每页为3行 7列。
 */
public class EmojiIconView extends LinearLayout{

    private ViewPager viewPager;
    private EmojiIndicatorView indicator;
    private OnEmojiconBackspaceClickedListener backspaceListener;
    private OnEmojiconClickedListener clickListener;
    /**
     * Stays null until the posted setup task runs.
     */
    private List<Emojicon> emojicons;
    public static final String TAG = "EmojiIconView";

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener backspaceListener) {
        this.backspaceListener = backspaceListener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * With 7 columns and 3 rows a page has 21 cells: 20 emojis plus the delete cell in the last
     * slot.
     */
    private int columns = 7;
    private int rows = 3;
    /**
     * Filled once by setupPages and handed directly to FaceVPAdapter, which indexes it by pager
     * position.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    public EmojiIconView(Context context) {
        this(context, null);
    }

    public EmojiIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.chat_emojicon, this, true);

        viewPager = findViewById(R.id.face_viewPager);
        indicator =  findViewById(R.id.face_indicator);

        // Page building is deferred to the view's message queue. The emoji list and pages do not
        // exist right after the constructor returns, but listeners set before the task runs are
        // still picked up because they are read at click time.
        post(new Runnable() {
            @Override
            public void run() {
                emojicons = Arrays.asList(EmojiconData.DATA);
                setupPages(emojicons);
            }
        });

    }

    private void setupPages(List<Emojicon> emojicons) {

        setupIndicator(emojicons);

        // Clearing first means a repeated call does not append a second set of pages.
        pageViews.clear();

        for (int i = 0; i < countPages(emojicons); i++) {
            pageViews.add(createPage(i, emojicons));
        }
        FaceVPAdapter adapter = new FaceVPAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Starts at 0 to match the first page shown. Each selection tells the indicator both
            // the old and the new page.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                indicator.switchPage(lastPosition, position);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setupIndicator(List<Emojicon> emojicons) {
        indicator.setPageCount(countPages(emojicons));
    }

    /**
     * Ceiling division by 20 emojis per page. For example, 45 emojis give 45/20 = 2 with remainder
     * 5, so 3 pages; 40 give exactly 2; an empty list gives 0 pages.
     */
    private int countPages(List<Emojicon> emojicons) {    //计算页数
        int emojiSize = emojicons.size();
        //空位保持不动，1个空用于放删除按钮
        return emojiSize % (columns * rows - 1) == 0 ?
                emojiSize / (columns * rows - 1) :
                emojiSize / (columns * rows - 1) + 1;
    }

    @SuppressLint("InflateParams")
    private View createPage(int position, List<Emojicon> emojicons) {    //创建页面

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pageView = inflater.inflate(R.layout.chat_emoji_page_grid, null);
        GridView gridView = (GridView) pageView.findViewById(R.id.chart_face_gv);

        List<Emojicon> pageEmojis = new ArrayList<>();
        // The end index is clamped to the list size. For example, page 2 of 45 emojis takes
        // indices 40 up to min(60, 45) = 45, so 5 emojis.
        pageEmojis.addAll(emojicons.subList((columns * rows - 1) * position,
                (columns * rows - 1) * (position + 1) > emojicons.size() ? emojicons.size() : (columns * rows - 1) * (position + 1))
                );

        // Short last pages are padded with null up to 20 entries, so the delete cell always lands
        // at index 20.
        if (pageEmojis.size() < columns * rows - 1) {
            for (int i = pageEmojis.size(); i < columns * rows - 1; i++) {
                pageEmojis.add(null);
            }
        }
        // The delete cell is a marker Emojicon whose isDelete flag tells the grid adapter to show
        // the delete icon instead of text.
        Emojicon emojicon = new Emojicon();
        emojicon.isDelete = true;
        pageEmojis.add(emojicon);

        EmojiGridAdapter adapter = new EmojiGridAdapter(pageEmojis, getContext());
        gridView.setAdapter(adapter);
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the fixed last index counts as backspace. Tapping a null padding cell falls
                // through and passes null to the click listener.
                if (position == columns * rows - 1){
                    if (backspaceListener != null) {
                        backspaceListener.onEmojiconBackspaceClicked();
                    }
                }
                else {
                    if (clickListener != null) {
                        clickListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                    }
                }
            }
        });

        return pageView;
    }

    /**
     * Both listeners are cleared whenever the view leaves the window, so callers must set them
     * again after it is reattached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        backspaceListener = null;
        clickListener = null;
    }

    //插入Emoji
    public static void input(EditText editText, Emojicon emojicon) {

        // A null EditText or emoji makes this a no-op.
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();

        // A negative selection start means there is no cursor, so the emoji is appended. Otherwise
        // it replaces the selected range; min and max handle a selection made backwards, and an
        // empty selection becomes a plain insert at the cursor.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end),
                    Math.max(start, end), emojicon.getEmoji(), 0,
                    emojicon.getEmoji().length());
        }
    }

    //删除Emoji 和输入文字
    public static void backspace(EditText editText) {
        // Action 0 is ACTION_DOWN and key 67 is KEYCODE_DEL in Android's KeyEvent. The flags are
        // the soft-keyboard and keep-touch-mode bits. Only the down event is dispatched.
        KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);

        editText.dispatchKeyEvent(event);
    }

    /**
     * Serves the pre-built page views. destroyItem only detaches a view from the container, and
     * the list keeps it, so the same view is re-added when the page comes back.
     */
    class FaceVPAdapter extends PagerAdapter {

        private List<View> pageViews;

        public FaceVPAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {    //当前需要的条目
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {    //销毁条目
            container.removeView((View) object);
        }
    }

    /**
     * Binds one page's 21 cells. Each cell shows either the delete icon or the emoji text
     * depending on the marker flag.
     */
    @SuppressLint("InflateParams")
    class EmojiGridAdapter extends BaseAdapter{

        private List<Emojicon> emojicons;
        private Context context;

        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public EmojiGridAdapter(List<Emojicon> emojicons, Context context) {
            this.emojicons = emojicons;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            EmojiViewHolder holder;
            View itemView = convertView;

            // Standard view-holder reuse: inflate and cache child lookups once, then fetch them
            // from the tag on recycled views.
            if (convertView == null) {
                holder = new EmojiViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.chat_emojicon_item, null);
                holder.emojiconText = itemView.findViewById(R.id.emojicon_icon);
                holder.deleteIcon = itemView.findViewById(R.id.emojicon_delete);
                itemView.setTag(holder);
            } else {
                holder = (EmojiViewHolder) convertView.getTag();
            }

            Emojicon emojicon = emojicons.get(position);
            // Null padding cells skip all binding.
            if (emojicon != null) {
                if (emojicon.isDelete) {
                    holder.deleteIcon.setVisibility(VISIBLE);
                    holder.emojiconText.setVisibility(GONE);
                }
                else {
                    holder.deleteIcon.setVisibility(GONE);
                    holder.emojiconText.setVisibility(VISIBLE);
                    holder.emojiconText.setText(emojicon.getEmoji());
                }
            }


            return itemView;
        }


        class EmojiViewHolder{
            ImageView deleteIcon;
            TextView emojiconText;
        }
    }

    /**
     * Callback fired when the last (delete) cell of a page is tapped.
     */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    /**
     * Callback fired for any other cell, with the item at that grid position.
     */
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

}
