package com.ralmevia.queen.emoji.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.emoji.emoji.model.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情键盘：每页 3 行 7 列，最后一格是删除键。
 */
public class EmojiIconView extends LinearLayout {
    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * One cell per page is the delete key, so 3 x 7 = 21 cells hold 20 emoji.
     */
    private static final int PER_PAGE = COLUMNS * ROWS - 1;
    // 表情：U+1F600 ~ U+1F64F
    private static final int FIRST_EMOJI = 0x1F600;
    /**
     * The range is inclusive: 80 code points, which fill 4 pages of 20.
     */
    private static final int LAST_EMOJI = 0x1F64F;

    private OnEmojiconBackspaceClickedListener backspaceListener;
    private OnEmojiconClickedListener clickListener;

    public EmojiIconView(Context context) {
        this(context, null);
    }

    public EmojiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_emojicon, this, true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.face_viewPager);
        List<Emojicon> emojicons = new ArrayList<>();
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            emojicons.add(new Emojicon(codePoint));
        }
        List<View> pages = new ArrayList<>();
        for (int start = 0; start < emojicons.size(); start += PER_PAGE) {
            // The last page takes whatever is left, and createPage pads it.
            pages.add(createPage(emojicons.subList(start, Math.min(start + PER_PAGE, emojicons.size()))));
        }
        viewPager.setAdapter(new PagesAdapter(pages));
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener backspaceListener) {
        this.backspaceListener = backspaceListener;
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Fills a page to PER_PAGE with empty cells so the delete key is always the last cell.
     */
    private View createPage(List<Emojicon> pageEmojis) {
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.chat_emoji_page_grid, null);
        GridView gridView = (GridView) pageView.findViewById(R.id.chart_face_gv);
        // Copied because adding padding to a subList would write through into the full emoji list.
        List<Emojicon> cells = new ArrayList<>(pageEmojis);
        // A page with 13 emoji gets 7 empty cells, putting the delete key at index 20.
        while (cells.size() < PER_PAGE) {
            cells.add(null);
        }
        Emojicon delete = new Emojicon();
        delete.isDelete = true;
        cells.add(delete);
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new EmojiGridAdapter(cells));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Emojicon emojicon = cells.get(position);
            // Empty padding cells ignore taps.
            if (emojicon == null) {
                return;
            }
            if (emojicon.isDelete) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked();
                }
            } else if (clickListener != null) {
                clickListener.onEmojiconClicked(emojicon);
            }
        });
        return pageView;
    }

    /**
     * Replaces the selection (or inserts at the cursor) with the emoji.
     */
    public static void inputEmojicon(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative start means the field has no selection, so the emoji goes at the end.
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            // min and max are needed because a selection made backwards has start after end.
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    /**
     * Deletes like the hardware backspace key, so a whole emoji goes at once.
     */
    public static void inputBackspace(EditText editText) {
        // Only a key-down is sent; no key-up follows it.
        KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    private static class PagesAdapter extends PagerAdapter {
        private final List<View> pages;

        PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Pages are built once and added again each time. destroyItem must remove them first,
            // because addView fails for a view that already has a parent.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private static class EmojiGridAdapter extends BaseAdapter {
        private final List<Emojicon> cells;

        EmojiGridAdapter(List<Emojicon> cells) {
            this.cells = cells;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row may have been the delete cell, so both visibilities and the text are
            // set on every bind.
            View itemView = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_emojicon_item, parent, false);
            TextView emojiText = (TextView) itemView.findViewById(R.id.emojicon_icon);
            ImageView deleteIcon = (ImageView) itemView.findViewById(R.id.emojicon_delete);
            Emojicon emojicon = cells.get(position);
            boolean isDelete = emojicon != null && emojicon.isDelete;
            deleteIcon.setVisibility(isDelete ? VISIBLE : GONE);
            emojiText.setVisibility(isDelete ? GONE : VISIBLE);
            emojiText.setText(emojicon == null || isDelete ? "" : emojicon.getEmoji());
            return itemView;
        }
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
