/*
 * Feeds a RecyclerView with the users who liked a post, read from the presenter's detail data on
 * each call, plus optional header, footer and empty-state rows. getItemCount adds one slot for
 * each attached extra view, counting the empty slot only when the like list is empty.
 * getItemViewType maps a position onto those slots, onCreateViewHolder picks a holder by that
 * type, and onBindViewHolder moves the position past the header before binding a like entry.
 * Tapping a like row sends a tracking event and opens a chat with that user. Each proxied method
 * first lets a patch registered in changeQuickRedirect answer, and returns the patch's result when
 * it supports the call.
 */
package com.ralmevia.queen.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.TopicDetailLikeEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.wellara.assassin.topic.view.MyTopicDetailItemView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.track.codegen.TrackBjTopicReplyClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 帖子点赞列表适配器
 */
public class MyTopicDetailLikeAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the like list and topic detail; the adapter keeps no list of its own, so counts
     * and bindings reflect the presenter's data at each call.
     */
    private TopicContract.TopicDetailPresenter presenter;
    private Context context;

    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    private int VIEW_TYPE_NORMAL = 0;
    private int VIEW_TYPE_HEADER = 1;
    private int VIEW_TYPE_FOOTER = 2;
    private int VIEW_TYPE_EMPTY = 3;

    /**
     * A null view leaves its row out of both the count and the type mapping.
     */
    private View headerView;
    private View footerView;
    private View emptyView;

    public MyTopicDetailLikeAdapter(Context context, TopicContract.TopicDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When a registered patch supports this call, its holder is returned and the body below is
        // skipped; the other proxied methods follow the same pattern.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2634, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Extra rows wrap the views handed to the setters instead of inflating a layout, so each
        // of those views backs a single slot.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeadViewHolder(headerView);
        }
        if (viewType == VIEW_TYPE_EMPTY) {
            return new HeadViewHolder(emptyView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new ViewHolder(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2635, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Checks run header, then footer, then empty: with all three views set and no likes the
        // count is 3, and positions 0, 2 and 1 map to header, footer and empty.
        if (headerView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        if (emptyView != null && presenter.getDetailData().getLikeList().size() == 0) {
            return VIEW_TYPE_EMPTY;
        }

        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 2636, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER || viewType == VIEW_TYPE_EMPTY) {
            return;
        }
        // Removes the header's slot so the position indexes the like list; adapter position 3 with
        // a header binds like 2.
        int realPosition = getDataPosition(position);

        ((ViewHolder) holder).bind(presenter.getDetailData().getLikeList().get(realPosition));
    }

    /**
     * Footer and empty slots come after the data, so only the header shifts indexes.
     */
    private int getDataPosition(int position) {
        int realPosition = position;
        if (headerView != null) {
            realPosition = position - 1;
        }
        return realPosition;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2637, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // A missing list yields no rows at all, not even the header or footer.
        if (presenter.getDetailData().getLikeList() == null) {
            return 0;
        }
        int count = presenter.getDetailData().getLikeList().size();

        // The empty slot counts only when the list is empty: header, footer and empty view give 3
        // over zero likes and 7 over five likes.
        if (emptyView != null && count == 0) {
            ++count;
        }

        if (headerView != null) {
            ++count;
        }

        if (footerView != null) {
            ++count;
        }
        return count;
    }

    public void setHeaderView(View headerView) {
        if (PatchProxy.proxy(new Object[]{headerView}, this, changeQuickRedirect, false, 2638, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        this.headerView = headerView;
        // The header always takes adapter position 0, so its insertion is announced there.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setFooterView(View footerView) {
        if (PatchProxy.proxy(new Object[]{footerView}, this, changeQuickRedirect, false, 2639, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        this.footerView = footerView;
        // getItemCount already includes the new footer here, so the last index is its slot: five
        // likes plus a header give 7 rows and an insertion at 6.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setEmptyView(View emptyView) {
        if (PatchProxy.proxy(new Object[]{emptyView}, this, changeQuickRedirect, false, 2640, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        this.emptyView = emptyView;
        // Whether the empty slot appears depends on the list size, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MyTopicDetailItemView topLayout;
        private View container;

        /**
         * Entity from the last bind; the click handler reads it at tap time, so recycled holders
         * act on their current like.
         */
        public TopicDetailLikeEntity entity;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.wellara.assassin.R.id.container);
            container.setOnClickListener(this::onContainerClick);
            topLayout = itemView.findViewById(com.wellara.assassin.R.id.top_layout);
        }

        private void onContainerClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2651, new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            // Without a liker there is no uid to report or chat with, so the tap does nothing.
            if (entity != null && entity.user_info != null) {
                TrackBjTopicReplyClick trackBjTopicReplyClick = new TrackBjTopicReplyClick();
                // Topic fields are filled only when the post detail and its topic info are loaded;
                // otherwise the event carries just the user and source fields.
                if (presenter != null && presenter.getDetailData().getTopicDetail() != null
                        && presenter.getDetailData().getTopicDetail().topic_info != null) {
                    TopicEntity topicEntity = presenter.getDetailData().getTopicDetail().topic_info;
                    trackBjTopicReplyClick.obj_id = String.valueOf(topicEntity.activity_id);
                    trackBjTopicReplyClick.token = "";
                    trackBjTopicReplyClick.type = String.valueOf(topicEntity.content_type);
                    trackBjTopicReplyClick.active_id = String.valueOf(topicEntity.activity_id);
                }
                trackBjTopicReplyClick.obj_uid = String.valueOf(entity.user_info.uid);
                trackBjTopicReplyClick.from = String.valueOf(4);
                TrackUtils.track(trackBjTopicReplyClick);
                // The chat opens after the event goes to TrackUtils, for the same uid that was
                // reported.
                ChatUiManager.startChatWithGuide(context, entity.user_info.uid, new ChatUiManager.ChatPageParam(0, 5));
            }
        }

        public void bind(TopicDetailLikeEntity data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2650, new Class[]{TopicDetailLikeEntity.class}, Void.class).isSupported) {
                return;
            }
            // Stored before the null check, so a null entry also clears what the click handler
            // sees.
            entity = data;
            if (entity == null) {
                return;
            }
            topLayout.setData(entity.user_info);
            // The long literal makes the product long: 3,000,000 × 1000 would overflow an int but
            // fits in a long.
            topLayout.setTime(entity.like_time * 1000L);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
