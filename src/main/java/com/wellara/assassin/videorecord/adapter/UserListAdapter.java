/*
 * Lists the users who viewed a post, showing each one's avatar, display name and relation label. A
 * single action icon either opens a private chat for a friend or shows an add-friend dialog for a
 * stranger. Friend status and remark names are looked up in FriendManager each time a row binds. A
 * rebind therefore reflects friends added since the last one. The adapter keeps the Context it was
 * built with, because the dialog needs an Activity.
 */
package com.wellara.assassin.videorecord.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.videorecord.dialog.BrowseAddFriendDialog;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class UserListAdapter extends BaseRecyclerAdapter {

    /**
     * Kept so showAddFriendDialog can build a dialog. It must be an Activity, or the cast there
     * fails.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only creates BaseHolder.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public UserListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(inflater.inflate(R.layout.user_list_item, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        // Each item must be a FeedInfo.VisitedInfo.
        FeedInfo.VisitedInfo visitedInfo = (FeedInfo.VisitedInfo) getItem(position);

        holder.bindData(visitedInfo, position);
    }

    public class BaseHolder extends BaseRecycleViewHolder<FeedInfo.VisitedInfo> {

        private SimpleDraweeView headView;
        private ImageView iconView;
        private TextView nameView;
        private TextView describeView;

        BaseHolder(View itemView) {
            super(itemView);

            headView = (SimpleDraweeView) findViewById(R.id.head);
            iconView = (ImageView) findViewById(R.id.iv_icon);
            nameView = (TextView) findViewById(R.id.tv_name);
            describeView = (TextView) findViewById(R.id.tv_describe);
        }

        @Override
        public void bindData(final FeedInfo.VisitedInfo info, int position) {
            if (info == null) return;

            // Loads the avatar at 50x50, with the default avatar shown as a fallback.
            ImageLoader.loadAvatar(info.portrait, headView, R.mipmap.default_avatar, 50, 50);

            // FriendManager is keyed by the uid as a string, so the numeric uid is converted for
            // both lookups.
            final boolean isFriend = FriendManager.getInstance().isFriend(String.valueOf(info.uid));
            String nick = info.nick;
            // A friend's non-empty remark name replaces the visitor's nick; strangers, and friends
            // without a remark, show info.nick.
            if (isFriend) {
                FriendItem friendItem = FriendManager.getInstance().getFriend(String.valueOf(info.uid));
                if (friendItem != null) {
                    if (!TextUtils.isEmpty(friendItem.getRemarkName())) {
                        nick = friendItem.getRemarkName();
                    }
                }
            }

            nameView.setText(nick);
            // The label and the icon both follow the same isFriend value, so each row shows either
            // chat or add-friend, never a mix.
            describeView.setText(AppContext.getString(isFriend ? R.string.relation_friend : R.string.relation_stranger));
            iconView.setImageResource(isFriend ? R.drawable.icon_send_msg : R.drawable.icon_browse_add_friend);

            // Only the icon is clickable, not the whole row. isFriend is fixed when the row binds
            // and is not checked again on click.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    if (isFriend) {
                        // The conversation title uses the visitor's own nick, not the remark name
                        // shown in the row.
                        RongIM.getInstance().startConversation(getContext(),
                                Conversation.ConversationType.PRIVATE, String.valueOf(info.uid), info.nick);
                    } else {
                        showAddFriendDialog(info);
                    }
                }
            });
        }

        /**
         * Copies uid, nick, portrait and sex into the CreatorInfo type the dialog expects. A null
         * visitor leaves the CreatorInfo unfilled.
         */
        private void showAddFriendDialog(FeedInfo.VisitedInfo visitedInfo) {
            FeedInfo.CreatorInfo info = new FeedInfo.CreatorInfo();
            if (visitedInfo != null) {
                info.uid = visitedInfo.uid;
                info.nick = visitedInfo.nick;
                info.portrait = visitedInfo.portrait;
                info.sex = visitedInfo.sex;
            }

            // A new dialog is made on each click, using the adapter's stored context as its
            // Activity.
            BrowseAddFriendDialog dialog = new BrowseAddFriendDialog((Activity) context);
            dialog.setCreator(info);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    }

}
