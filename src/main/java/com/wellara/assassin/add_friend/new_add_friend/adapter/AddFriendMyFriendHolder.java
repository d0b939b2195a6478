/*
 * Binds a FriendListModel into a row that shows the user's friends as swipeable pages in a
 * BGABanner. bindData splits friendList into groups of ten, createPage turns each group into a
 * five-column grid RecyclerView, and the banner receives the resulting page views. Inner classes
 * supply the grid's spacing, its adapter and the per-friend cell, which shows a name and an avatar
 * and handles taps on the avatar. The pages list is reused across binds and cleared first, so a
 * rebind replaces the pages rather than adding to them.
 */
package com.wellara.assassin.add_friend.new_add_friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.common.util.ImageLoader;
import com.ralmevia.common.util.toast.ToastUtils;
import com.wellara.assassin.R;
import com.wellara.assassin.add_friend.new_add_friend.event.AddFriendPresenterImpl;
import com.wellara.assassin.im.model.FriendListModel;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.collection.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加我的好友
 */

public class AddFriendMyFriendHolder extends BaseRecycleViewHolder<FriendListModel> {

    private BGABanner banner;
    /**
     * Holds the page views for the current bind and is rebuilt in each bindData call.
     */
    List<View> pages = new ArrayList<>();
    private int pageCount;
    private TextView topTitle;

    public AddFriendMyFriendHolder(View view) {
        super(view);
        banner = (BGABanner) view.findViewById(R.id.banner_guide_content);
        topTitle = (TextView) view.findViewById(R.id.top_title_my_friend);
    }

    @Override
    public void bindData(FriendListModel listModel, int position) {
        if (listModel == null) return;
        pages.clear();
        // A null or empty list hides the title and the banner. A null list stops here without
        // calling setData, so the banner keeps its previous pages. An empty list carries on and
        // gets one empty page.
        if (listModel.friendList == null || listModel.friendList.size() == 0) {
            topTitle.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            if (listModel.friendList == null) {
                return;
            }
        } else {
            topTitle.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
        }
        // A page holds at most ten friends in rows of five. Up to five friends fit one row at
        // 100dp; six or more need 200dp for two rows.
        if (listModel.friendList.size() <= 5) {
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = DensityUtils.dp2px(getContext(), 100);
            banner.setLayoutParams(params);
        }
        if (listModel.friendList.size() > 5) {
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.height = DensityUtils.dp2px(getContext(), 200);
            banner.setLayoutParams(params);
        }
        // Ceiling division by ten: 10 friends give 1 page, and 23 give 2 + 1 = 3 pages holding 10,
        // 10 and 3. An empty list still gives one page.
        if (listModel.friendList.size() > 0) {
            if (listModel.friendList.size() % 10 == 0) {
                pageCount = listModel.friendList.size() / 10;
            } else {
                pageCount = (listModel.friendList.size() / 10) + 1;
            }
        } else {
            pageCount = 1;
        }
        for (int i = 0; i < pageCount; i++) {
            List pageItems = new ArrayList();
            // Page i takes indices i*10 through i*10+9, and the bound check trims the last page;
            // with 23 friends, page 2 takes only indices 20 to 22.
            for (int j = i * 10; j < (i + 1) * 10; j++) {
                if (j < listModel.friendList.size()) {
                    pageItems.add(listModel.friendList.get(j));
                }
            }
            pages.add(createPage(pageItems));
        }
        banner.setData(pages);
    }

    private View createPage(List<FriendListModel.FriendTempModel> items) {
        // Inflated with no parent; the view is placed only when the banner receives it through
        // setData.
        View pageView = LayoutInflater.from(getContext()).inflate(R.layout.add_friend_my_friend_viewpager_item, null);
        RecyclerView rvPageItem = (RecyclerView) pageView.findViewById(R.id.rv_my_friend_view);
        rvPageItem.setHasFixedSize(true);
        // Each page gets its own view pool and decoration, so pages share no recycled cell views.
        rvPageItem.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        rvPageItem.addItemDecoration(new FriendCircleDecoration(getContext()));
        // Five columns, so a full page of ten lays out as two rows.
        final SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(getContext(), 5);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvPageItem.setLayoutManager(layoutManager);
        AddFriendMyFriendCircleAdapter adapter = new AddFriendMyFriendCircleAdapter(getContext());
        // An empty page leaves the adapter with no items set.
        if (!ListUtils.isEmpty(items)) {
            adapter.setItems(items);
        }
        rvPageItem.setAdapter(adapter);
        return pageView;
    }

    /**
     * Adds 6dp to the right of every cell, including the last one in each row.
     */
    private class FriendCircleDecoration extends RecyclerView.ItemDecoration {
        private int space;

        FriendCircleDecoration(Context context) {
            space = DensityUtils.dp2px(context, 6);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    /**
     * Grid adapter for one page; every cell uses AddFriendMyFriendItemHolder.
     */
    class AddFriendMyFriendCircleAdapter extends BaseRecyclerAdapter {

        AddFriendMyFriendCircleAdapter(Context context) {
            super(context);
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new AddFriendMyFriendItemHolder(inflater.inflate(R.layout.add_friend_my_friend_circle_item_view, parent, false));
        }

        /**
         * 绑定ViewHolder
         */
        public void bindItem(@NonNull BaseRecycleViewHolder holder, int position) {
            // Binding is skipped when the list is empty, the position is past its end or the item
            // is null; the holder then keeps its earlier content.
            final List items = getItems();
            if (items == null || items.size() == 0) {
                return;
            }
            if (position > items.size() - 1) {
                return;
            }
            Object item = items.get(position);
            if (item == null) {
                return;
            }
            holder.bindData(item, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Sends the RecyclerView callback through bindItem so those guards apply.
            bindItem((BaseRecycleViewHolder) holder, position);
        }
    }

    class AddFriendMyFriendItemHolder extends BaseRecycleViewHolder<FriendListModel.FriendTempModel> {
        private TextView nameView;
        private SimpleDraweeView avatarView;

        public AddFriendMyFriendItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_head);
        }

        @Override
        public void bindData(final FriendListModel.FriendTempModel model, int position) {
            // The nickname is set first, and a non-empty remark_name then replaces it. When
            // neither is present the TextView is left unchanged.
            if (model != null && model.user_info != null && !TextUtils.isEmpty(model.user_info.nick)) {
                nameView.setText(model.user_info.nick);
            }

            if (model != null && !TextUtils.isEmpty(model.remark_name)) {
                nameView.setText(model.remark_name);
            }

            // The image and any click action are set only when a portrait URL is present. The
            // image loads through ImageLoader with the default_avatar resource and the size
            // arguments 44, 44.
            if (model != null && model.user_info != null && !TextUtils.isEmpty(model.user_info.portrait)) {
                ImageLoader.loadImage(model.user_info.portrait, avatarView, R.mipmap.default_avatar, 44, 44);
                // For a uid above 0 other than 100000, a tap posts an AddFriendPresenterImpl
                // carrying the uid, then finishes the hosting screen with no transition. The cast
                // requires the holder's context to be an Activity.
                if (model.user_info.uid > 0 && !String.valueOf(model.user_info.uid).equals("100000")) {
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().post(new AddFriendPresenterImpl(model.user_info.uid));
                            ((Activity) getContext()).finish();
                            ((Activity) getContext()).overridePendingTransition(0, 0);
                        }
                    });
                } else if (model.user_info.uid > 0 && String.valueOf(model.user_info.uid).equals("100000")) {
                    // uid 100000 gets the official_robot toast instead; a uid of 0 or below gets
                    // no listener from this bind.
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.show(getContext().getResources().getString(R.string.official_robot));
                        }
                    });
                }
            }
        }
    }
}
