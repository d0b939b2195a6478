/*
 * One page of greet emojis: a CustomGestureGridView holding this page's slice of the emoji list,
 * which a lock panel with an add-friend action can cover. bindLockInfo stores whether the page is
 * locked and splits the lock message into the text before '{', the text after '}', and its digits.
 * A global-layout listener applies that state on every layout pass, so the state shows on the next
 * layout, not at the bind call. Tapping the add-friend text opens BottomSheetAddFriendActivity for
 * a result, passing this page index.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ClickUtil;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.activity.BottomSheetAddFriendActivity;
import com.wellara.assassin.im.activity.ConversationActivity;
import com.wellara.assassin.im.helper.EmojiResourceManager;
import com.wellara.assassin.im.model.GreetEmojiModel;
import com.wellara.assassin.mainpage.NewMainPageActivity;
import com.ralmevia.queen.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 包含Grid view and lock view
 */
public class GreetItemView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout lockLayout;

    private TextView lockNumView;

    private TextView lockTextView1;

    private TextView lockTextView2;

    private CustomGestureGridView gridView;

    private GreetEmojiAdapter adapter;

    private int pageIndex;

    private int pageSize;

    private List<GreetEmojiModel> greetList;

    private boolean showLock;

    private View root;

    private String lockText1;

    private String lockText2;

    private String lockNumber;

    public GreetItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GreetItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only this constructor sets greetList; the XML constructors give the adapter an empty list.
     */
    public GreetItemView(@NonNull Context context, List<GreetEmojiModel> greetList, int index, int pageSize) {
        super(context);
        this.greetList = greetList;
        this.pageSize = pageSize;
        this.pageIndex = index;

        // Must come after the field assignments, because the adapter slices greetList by pageIndex
        // and pageSize.
        initView(context);
    }

    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_greet_item, this);
        lockLayout = (RelativeLayout) findViewById(R.id.rl_lock);
        lockNumView = findViewById(R.id.lock_num);
        lockTextView1 = findViewById(R.id.lock_text_part1);
        lockTextView2 = findViewById(R.id.lock_text_part2);
        TextView addFriendTextView = findViewById(R.id.greet_lock_add_text);
        addFriendTextView.setOnClickListener(this);
        gridView = (CustomGestureGridView) findViewById(R.id.grid_view);
        // A null list, as in the XML constructors, gives an empty adapter.
        adapter = new GreetEmojiAdapter(greetList != null ? greetList : new ArrayList<GreetEmojiModel>(), pageIndex, pageSize);
        gridView.setAdapter(adapter);
        // The listener reapplies the lock state on every layout pass and is removed in
        // onDetachedFromWindow.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // requireNonNull throws if the context is null.
        Typeface typeface = TypefaceCache.getInstance().loadDefaultTypeface(Objects.requireNonNull(getContext()).getAssets());
        lockNumView.setTypeface(typeface);
        lockTextView1.setTypeface(typeface);
        lockTextView2.setTypeface(typeface);
        addFriendTextView.setTypeface(typeface);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtil.isFastClick flags with the 1000 ms argument are dropped.
        if (ClickUtil.isFastClick(1000L, view)) {
            return;
        }
        if (view.getId() == R.id.greet_lock_add_text) {
            Intent intent = new Intent(getContext(), BottomSheetAddFriendActivity.class);
            intent.putExtra("isNeedMyFriendType", false);
            // The page index travels with the request to the started activity.
            intent.putExtra("greet_emoji_unlock_page_index", pageIndex);
            // Only these two activity types start the request, with code 37; with any other
            // context the click does nothing.
            if (getContext() instanceof NewMainPageActivity) {
                ((NewMainPageActivity) getContext()).startActivityForResult(intent, 37);
            } else if (getContext() instanceof ConversationActivity) {
                ((ConversationActivity) getContext()).startActivityForResult(intent, 37);
            }
        }
    }

    /**
     * item即grid view
     */
    public CustomGestureGridView getGridView() {
        return gridView;
    }

    public GreetEmojiAdapter getGridViewAdapter() {
        return adapter;
    }

    public void bindLockInfo(boolean showLock, String lockInfo) {
        // Only records state; the views change on the next global layout. A null or empty lockInfo
        // keeps the previous lock strings.
        this.showLock = showLock;

        if (!TextUtils.isEmpty(lockInfo)) {
            StringBuilder sb = new StringBuilder();
            // lockInfo must contain '{', or indexOf returns -1 and substring(0, -1) throws.
            // Example: "Add {3} friends" gives lockText1 "Add ", lockText2 " friends" and
            // lockNumber "3".
            int index1 = lockInfo.indexOf('{');
            lockText1 = lockInfo.substring(0, index1);
            // With no '}', index2 is -1 and lockText2 becomes the whole message.
            int index2 = lockInfo.indexOf('}');
            lockText2 = lockInfo.substring(index2 + 1, lockInfo.length());
            // Digits are taken from the whole message, not only between the braces, so "Add {3} of
            // 10" yields "310".
            for (char c : lockInfo.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    sb.append(c);
                }
            }
            lockNumber = sb.toString();
        }
    }

    public void showLock() {
        lockLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the grid in layout, while hideLock uses GONE for the lock panel.
        gridView.setVisibility(View.INVISIBLE);
        lockNumView.setText(lockNumber);
        lockTextView1.setText(lockText1);
        lockTextView2.setText(lockText2);
    }

    public void hideLock() {
        lockLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }

    public class GreetEmojiAdapter extends BaseAdapter {

        private List<GreetEmojiModel> items = new ArrayList<>();

        GreetEmojiAdapter(List<GreetEmojiModel> list, int pageIndex, int pageSize) {
            // Copies the items from pageIndex × pageSize up to, but not including, the next page's
            // start, stopping at the list end. Page 2 of size 8 over 20 items gives items 16 to
            // 19; a start past the end gives an empty page.
            int startIndex = pageIndex * pageSize;
            int endIndex = startIndex + pageSize;
            for (int i = startIndex; i < list.size() && i < endIndex; i++) {
                items.add(list.get(i));
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            View tempView = convertView;


            // New cells are inflated and tagged with a holder; recycled cells reuse the holder in
            // their tag.
            if (tempView == null) {
                holder = new ViewHolder();

                tempView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_greet_gridview_item, parent, false);

                holder.emojiView = (SimpleDraweeView) tempView.findViewById(R.id.iv_emoji);
                tempView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GreetEmojiModel model = items.get(position);

            // A null entry leaves the cell's image unchanged, including any image kept from
            // recycling.
            if (model != null) {
                // res_id is turned into a drawable id through EmojiResourceManager.
                int id = EmojiResourceManager.getInstance().getResourceId(getContext(), model.res_id);
                holder.emojiView.setImageResource(id);
            }
            return tempView;
        }

        private class ViewHolder {
            private SimpleDraweeView emojiView;
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (showLock) {
                showLock();
            } else {
                hideLock();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is registered only in the constructor, so reattaching this view does not
        // add it back.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }
}
