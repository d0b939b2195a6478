/*
 * Lists friends in a RecyclerView, showing each one's remark or nickname in a shared custom
 * typeface, an avatar and an optional close button per row. The showClose flag is fixed at
 * construction. It decides whether each holder shows the close button and whether bindData wires
 * that button to the listener, which receives the friend's uid and row position.
 */
package com.wellara.assassin.im.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.im.activity.FriendListActivity;
import com.wellara.assassin.im.model.FriendItem;
import com.ralmevia.queen.util.TypefaceCache;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import java.util.List;

public class FriendListAdapter extends BaseRecyclerAdapter<FriendItem> {

    private Context context;
    private Typeface typeface;
    private boolean showClose;
    private FriendListActivity.OnItemMoveListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes binding through bindHolder so the range and null checks run first.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public FriendListAdapter(Context context, boolean showClose, FriendListActivity.OnItemMoveListener listener) {
        super(context);
        this.context = context;
        // The font is loaded once here and applied to both text views of every row on each bind.
        typeface = TypefaceCache.getInstance().loadTypeface(context.getAssets(), "fangzheng_cuyuan.ttf");
        this.showClose = showClose;
        this.listener = listener;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_friend_list, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(@NonNull final BaseRecycleViewHolder holder, final int position) {
        List items = getItems();
        // Positions at or past the item count bind nothing.
        if (items == null || items.size() == 0 || position > items.size() - 1) return;
        final FriendItem item = (FriendItem) items.get(position);
        if (item == null) return;
        holder.bindData(item, position);
    }

    class ViewHolder extends BaseRecycleViewHolder<FriendItem> {
        SimpleDraweeView avatar;
        TextView remark;
        TextView nick;
        ImageView closeButton;

        public ViewHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.item_fl_img_head);
            nick = (TextView) view.findViewById(R.id.item_fl_text_nick);
            remark = (TextView) view.findViewById(R.id.item_fl_text_remark);
            closeButton = (ImageView) view.findViewById(R.id.item_fl_text_close);
            // Set once per holder, since showClose cannot change after construction.
            closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);

        }

        @Override
        public void bindData(final FriendItem item, final int position) {
            remark.setTypeface(typeface);
            nick.setTypeface(typeface);

            // With no remark, the nickname takes the remark slot and the separate nick line is
            // hidden. With a remark, both show, and the nick is formatted through the friend_nick
            // string. Both branches set visibility because holders are reused across rows.
            if (TextUtils.isEmpty(item.remark)){
                remark.setText(item.user.nick);
                nick.setVisibility(View.GONE);
            }
            else {
                remark.setText(item.remark);
                nick.setVisibility(View.VISIBLE);
                nick.setText(context.getString(R.string.friend_nick, item.user.nick));
            }
            // Requests the portrait at a 50 by 50 size, passing default_avatar along with it.
            ImageLoader.loadImageDp(item.user.portrait, avatar, R.drawable.default_avatar, 50, 50);
            if (showClose) {
                // The listener is rebound on each bind so the click reports this row's uid and
                // position. When showClose is false, the button is gone and no listener is set.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemMove(item.user.uid, position);
                    }
                });
            }

        }
    }

}
