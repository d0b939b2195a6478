/*
 * Lists stranger conversations from the Rong IM kit as UIConversation rows, with a trailing "more"
 * entry. RecyclerView calls onBindViewHolder, which passes the row to bindItem; bindItem drops
 * out-of-range or null rows and binds only indices 0 to 4. The ViewHolder fills each row from the
 * Rong user-info cache when it has the user, and otherwise from the conversation's own title and
 * icon. Taps and long presses on a row go to the one StrangerClickListener set through
 * setListener, and the two lastIndexOf helpers let callers find where a conversation sits in the
 * list.
 */
package com.wellara.assassin.im.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ClickUtil;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.im.callback.ChatCallbacks;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class StrangerAdapter extends BaseRecyclerAdapter {

    /**
     * Kept for converting the 50 dp portrait size to pixels in the ViewHolder.
     */
    private Context context;

    /**
     * May stay null; then taps do nothing and long presses are reported as unhandled.
     */
    private ChatCallbacks.StrangerClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Casts on the assumption that every holder is a BaseRecycleViewHolder, which is what
        // createItemHolder returns.
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    public StrangerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setListener(ChatCallbacks.StrangerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans from the end, so the result is the highest index whose conversation type matches, or
     * -1 when none matches or the list is empty. Example: types [PRIVATE, GROUP, PRIVATE] searched
     * for PRIVATE give 2. Every item must be a UIConversation or the cast throws.
     */
    public int lastIndexOfType(Conversation.ConversationType conversationType) {
        for (int i = getItemCount(); i > 0; --i) {
            if (((UIConversation) getItem(i - 1)).getConversationType().equals(conversationType))
                return i - 1;
        }
        return -1;
    }

    /**
     * Same backward scan, but both the type and the target id must match. When two rows share a
     * type, the target id picks between them, and -1 means no row has that pair.
     */
    public int lastIndexOfTypeAndTarget(Conversation.ConversationType conversationType, String targetId) {
        for (int i = getItemCount(); i > 0; --i) {
            if (((UIConversation) getItem(i - 1)).getConversationType().equals(conversationType)
                    && ((UIConversation) getItem(i - 1)).getConversationTargetId().equals(targetId))
                return i - 1;
        }
        return -1;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, leaving RecyclerView to add the row to parent itself.
        View view = inflater.inflate(R.layout.item_stranger, parent, false);
        return new StrangerAdapter.ViewHolder(view);
    }

    public void bindItem(@NonNull BaseRecycleViewHolder holder, final int position) {
        List<UIConversation> items = getItems();
        // Returns quietly for a missing or empty list or a position past the end, for example
        // position 3 with three items.
        if (items == null || items.size() == 0 || position > (items.size() - 1)) {
            return;
        }
        final UIConversation conversation = items.get(position);
        if (conversation == null) {
            return;
        }
        // Only indices 0 to 4 reach bindData; rows from index 5 on get no bindData call.
        if (position <= 4) {
            holder.bindData(conversation, position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class ViewHolder extends BaseRecycleViewHolder<UIConversation> {

        ViewGroup itemLayout;
        ImageView unreadIcon;
        SimpleDraweeView portraitView;
        TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.stranger_item_layout);
            portraitView = itemView.findViewById(R.id.stranger_portrait);
            unreadIcon = itemView.findViewById(R.id.stranger_unread_iv);
            nameText = itemView.findViewById(R.id.stranger_name);
        }

        @Override
        public void bindData(final UIConversation conversation, final int position) {
            if (conversation == null) {
                return;
            }
            // Listeners are set again on every bind so that a reused holder reports the
            // conversation it now shows, not one bound earlier.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickUtil.isFastClick flags for this view within its 1000 ms
                    // window are dropped.
                    if (ClickUtil.isFastClick(1000L, v)) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(v, conversation);
                    }
                }
            });
            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(v, conversation);
                        // Consumes the long press only when a listener handled it; returning false
                        // leaves the event unhandled for the view.
                        return true;
                    }
                    return false;
                }
            });
            // positions 0-3 show a conversation, position 4 shows the "more strangers" entry
            if (position < 4) {
                // Prefers Rong's cached UserInfo for the target id; a null result sends the row to
                // the conversation's own icon and title.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getConversationTargetId());
                if (userInfo != null) {
                    nameText.setText(userInfo.getName());
                    // A null portrait URI becomes an empty string. Every branch passes
                    // R.mipmap.default_avatar and a 50 dp square size converted to pixels.
                    ImageLoader.loadImage(userInfo.getPortraitUri() != null ? userInfo.getPortraitUri().toString() : "",
                            portraitView, R.mipmap.default_avatar,
                            DensityUtils.dp2px(context, 50.0F),
                            DensityUtils.dp2px(context, 50.0F));
                } else {
                    if (conversation.getIconUrl() != null) {
                        ImageLoader.loadImage(conversation.getIconUrl().toString(),
                                portraitView, R.mipmap.default_avatar,
                                DensityUtils.dp2px(context, 50.0F),
                                DensityUtils.dp2px(context, 50.0F));
                    } else {
                        ImageLoader.loadImage("", portraitView, R.mipmap.default_avatar,
                                DensityUtils.dp2px(context, 50.0F),
                                DensityUtils.dp2px(context, 50.0F));
                    }
                    // The name falls back from the conversation title to the raw target id when
                    // the title is null or empty.
                    if (!TextUtils.isEmpty(conversation.getUIConversationTitle()))
                        nameText.setText(conversation.getUIConversationTitle());
                    else
                        nameText.setText(conversation.getConversationTargetId());
                }
                // Both branches set visibility because a reused holder may still show the dot from
                // a previous row.
                if (conversation.getUnReadMessageCount() > 0) {
                    unreadIcon.setVisibility(View.VISIBLE);
                }else {
                    unreadIcon.setVisibility(View.GONE);
                }
            } else {
                // Index 4 shows a fixed image and string instead of a user, and never shows the
                // unread dot.
                unreadIcon.setVisibility(View.GONE);
                portraitView.setImageResource(R.drawable.c_more_bg);
                nameText.setText(R.string.more_stranger);
            }
        }
    }
}
