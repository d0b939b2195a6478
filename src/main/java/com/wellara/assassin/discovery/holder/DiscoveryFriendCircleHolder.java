/*
 * Shows the discovery page's friend-circle row as a horizontal list inside an outer list cell,
 * with the user's own slot at position 0 and friends' feeds after it. The outer holder owns an
 * inner RecyclerView and its adapter, and bindData hands the FeedListInfo's infos to that adapter.
 * The adapter inflates one item holder per feed and passes each feed on with its index. The item
 * holder branches on that index to fill the avatar, name, time and icons, and wires taps either to
 * open VideoBrowseActivity for the feed or to post a page-switch event.
 */
package com.wellara.assassin.discovery.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.util.ImageLoader;
import com.wellara.assassin.R;
import com.wellara.assassin.discovery.util.DiscoveryUtil;
import com.wellara.assassin.discovery.model.FeedInfo;
import com.wellara.assassin.discovery.model.FeedListInfo;
import com.wellara.assassin.discovery.view.BetterRecyclerView;
import com.wellara.assassin.im.manager.FriendManager;
import com.wellara.assassin.im.model.FriendItem;
import com.wellara.assassin.mainpage.event.PageSwitchEvent;
import com.ralmevia.track.Trackers;
import com.wellara.assassin.track.codegen.TrackBoomFriendCircleView;
import com.ralmevia.queen.util.TypefaceCache;
import com.wellara.assassin.videorecord.activity.VideoBrowseActivity;
import com.wellara.assassin.videorecord.manager.FeedManager;
import com.wellara.assassin.videorecord.manager.PlaybackManager;
import com.wellara.assassin.videorecord.model.SkipVideoModel;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现页好友圈Holder
 */
public class DiscoveryFriendCircleHolder extends BaseRecycleViewHolder<FeedListInfo> {
    private BetterRecyclerView recyclerView;
    private DiscoveryFriendCircleAdapter adapter;

    public DiscoveryFriendCircleHolder(View itemView) {
        super(itemView);

        recyclerView = (BetterRecyclerView) itemView.findViewById(R.id.recyclerview);
        // Tells RecyclerView that the inner list's own size does not change with adapter content,
        // so it can skip re-measuring the row on item updates.
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each row gets a fresh RecycledViewPool instead of sharing one, so its item views are
        // recycled only within this horizontal list.
        recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerView.addItemDecoration(new FriendCircleDecoration(getContext()));
        adapter = new DiscoveryFriendCircleAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(FeedListInfo items, int position) {
        // A null model leaves the inner list exactly as it was, without even a refresh.
        if (items == null) {
            return;
        }
        // When infos is null or empty, the adapter keeps the items it already had, but the refresh
        // below still runs.
        if (!ListUtils.isEmpty(items.infos)) {
            adapter.setItems(items.infos);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a fixed 19dp gap to the right of every item, the last one included. dp2px turns that
     * into pixels once, at construction, using the given context's density.
     */
    private class FriendCircleDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        FriendCircleDecoration(Context context) {
            spacing = DensityUtils.dp2px(context, 19.0f);
        }

        @Override
        public void getItemOffsets(@android.support.annotation.NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;
        }
    }

    class DiscoveryFriendCircleAdapter extends BaseRecyclerAdapter {

        DiscoveryFriendCircleAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.layout_discovery_friendcircle_item_holder, parent, false);
            return new DiscoveryFriendItemHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Routes all binding through bindItem so its guards apply.
            bindItem((BaseRecycleViewHolder) holder, position);
        }

        /**
         * Returns without binding when the list is null or empty, when pos lies past its end, or
         * when the stored item is null. With three items, pos 3 fails the check 3 > 2, so nothing
         * is bound.
         */
        public void bindItem(@android.support.annotation.NonNull BaseRecycleViewHolder holder, int pos) {
            List itemDatas = getItems();
            if (itemDatas == null || itemDatas.size() == 0) {
                return;
            }
            if (pos > itemDatas.size() - 1) {
                return;
            }
            Object item = itemDatas.get(pos);
            if (item == null) {
                return;
            }
            holder.bindData(item, pos);
        }

    }

    class DiscoveryFriendItemHolder extends BaseRecycleViewHolder<FeedInfo> {
        private SimpleDraweeView avatarView;
        private TextView nameText, timeText;
        private ImageView circleIcon, coverIcon;
        private ImageView addIcon;

        DiscoveryFriendItemHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            circleIcon = (ImageView) itemView.findViewById(R.id.iv_circle);
            coverIcon = (ImageView) itemView.findViewById(R.id.iv_cover);

            // The typeface is loaded from the app's assets through TypefaceCache and applied to
            // both name and time. requireNonNull throws if the holder has no context.
            Typeface typeface = TypefaceCache.getInstance().loadTypeface(Objects.requireNonNull(getContext()).getAssets(), "PingFang-SC-Regular.ttf");
            nameText.setTypeface(typeface);
            timeText.setTypeface(typeface);

            addIcon = (ImageView) itemView.findViewById(R.id.iv_add);
            // Set once here, unlike the avatar listener, which bindData replaces on every bind.
            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new PageSwitchEvent(0));
                }
            });
        }

        @Override
        public void bindData(final FeedInfo feedInfo, int position) {
            if (feedInfo == null) {
                return;
            }
            // Position 0 is the user's own slot, and any greater index is a friend's feed.
            if (position > 0) { //好友的
                // With no creator or an empty portrait, the default avatar is shown.
                if (feedInfo.creator != null && !TextUtils.isEmpty(feedInfo.creator.portrait)) {
                    ImageLoader.loadImage(feedInfo.creator.portrait, avatarView, R.mipmap.default_avatar);
                } else {
                    avatarView.setImageResource(R.mipmap.default_avatar);
                }
                // Cleared first because a recycled view may still show a previous friend's name.
                nameText.setText("");
                if (feedInfo.creator != null) {
                    FriendItem friendItem = FriendManager.getInstance().getFriend(String.valueOf(feedInfo.creator.uid));
                    // A non-empty remark name set for this friend wins over the creator's
                    // nickname. If both are empty, the name stays cleared.
                    if (friendItem != null && !TextUtils.isEmpty(friendItem.remark)) {
                        nameText.setText(friendItem.remark);
                    } else if (!TextUtils.isEmpty(feedInfo.creator.nick)) {
                        nameText.setText(feedInfo.creator.nick);
                    }
                }
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DiscoveryUtil.formatTime(feedInfo.create_time));
                addIcon.setVisibility(View.GONE);

                //cover
                String coverUrl = null;
                // When both fields are non-empty, image is assigned last and wins. For example,
                // cover "a" and image "b" give "b".
                if (feedInfo.content != null && feedInfo.content.data != null) {
                    if (!TextUtils.isEmpty(feedInfo.content.data.cover)) {
                        coverUrl = feedInfo.content.data.cover;
                    }
                    if (!TextUtils.isEmpty(feedInfo.content.data.image)) {
                        coverUrl = feedInfo.content.data.image;
                    }
                }
                // circleIcon shows when there is no URL or PlaybackManager does not contain it,
                // and coverIcon shows only when it does. Both visibilities are set on every bind
                // so a recycled view drops its earlier state.
                if (TextUtils.isEmpty(coverUrl) || !PlaybackManager.getInstance().contains(coverUrl)) {
                    circleIcon.setVisibility(View.VISIBLE);
                    coverIcon.setVisibility(View.GONE);
                } else {
                    circleIcon.setVisibility(View.GONE);
                    coverIcon.setVisibility(View.VISIBLE);
                }


                // Replaced on every bind so a tap opens this item's feed, not one bound earlier to
                // the same recycled view. The feed is handed to FeedManager before the activity
                // starts. The intent itself carries only the avatar's screen position and size, as
                // a SkipVideoModel under "view_position", and the tracking event is sent after
                // startActivity.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedManager.getInstance().setCurrentFeed(feedInfo);
                        Intent intent = new Intent(getContext(), VideoBrowseActivity.class);
                        int[] location = new int[2];
                        avatarView.getLocationOnScreen(location);
                        intent.putExtra("view_position",
                                new SkipVideoModel(location[0], location[1], avatarView.getWidth(),
                                        avatarView.getHeight()));
                        getContext().startActivity(intent);
                        Trackers.sendTrackData(new TrackBoomFriendCircleView());
                    }
                });
            } else {  //自己
                // Neither icon is shown in the user's own slot, whichever branch follows.
                circleIcon.setVisibility(View.GONE);
                coverIcon.setVisibility(View.GONE);
                // With both content and creator present, the slot mirrors a friend item but shows
                // a fixed label as its name. Otherwise it falls back to the current user's
                // portrait, hides the time and shows the add icon.
                if (feedInfo.content != null && feedInfo.creator != null) {
                    ImageLoader.loadImage(feedInfo.creator.portrait, avatarView, R.mipmap.default_avatar);
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(DiscoveryUtil.formatTime(feedInfo.create_time));
                    nameText.setText(AppContext.getString(R.string.discovery_myboom_show));
                    addIcon.setVisibility(View.GONE);

                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedManager.getInstance().setCurrentFeed(feedInfo);
                            Intent intent = new Intent(getContext(), VideoBrowseActivity.class);
                            int[] location = new int[2];
                            avatarView.getLocationOnScreen(location);
                            intent.putExtra("view_position",
                                    new SkipVideoModel(location[0], location[1], avatarView.getWidth(),
                                            avatarView.getHeight()));
                            getContext().startActivity(intent);
                            Trackers.sendTrackData(new TrackBoomFriendCircleView());
                        }
                    });
                } else {
                    // The default avatar is used when no current user is available.
                    if (UserManager.getInstance().getCurrentUser() != null) {
                        ImageLoader.loadImage(UserManager.getInstance().getCurrentUser().portrait, avatarView, R.mipmap.default_avatar);
                    } else {
                        avatarView.setImageResource(R.mipmap.default_avatar);
                    }
                    timeText.setVisibility(View.GONE);
                    nameText.setText(AppContext.getString(R.string.discovery_myboom_null));
                    addIcon.setVisibility(View.VISIBLE);
                    // Here a tap on the avatar does the same as the add icon and posts
                    // PageSwitchEvent(0) on the default EventBus.
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new PageSwitchEvent(0));
                        }
                    });
                }
            }
        }
    }
}
