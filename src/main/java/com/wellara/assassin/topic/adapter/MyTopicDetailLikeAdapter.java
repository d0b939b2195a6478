/*
 * Shows the users who liked a topic, taken from the presenter's `getDetailData().getLikeList()`,
 * with the same optional head, footer and empty-view layout as the reply list. The head takes the
 * first position and the footer the last. The empty view fills the row between them while the like
 * list is empty. Each row shows the liker's info and the like time. Tapping a row sends a tracking
 * event and opens a chat with that user.
 */
package com.wellara.assassin.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmevia.track.codegen.TrackBjTopicReplyClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.TopicDetailLikeEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.wellara.assassin.topic.view.MyTopicDetailItemView;
import com.ralmevia.queen.tracker_report.TrackUtils;

public class MyTopicDetailLikeAdapter extends RecyclerView.Adapter {

    private Context context;
    private TopicContract.TopicDetailPresenter callback;

    /**
     * Each optional view adds one row while non-null; the head and empty views share the plain
     * holder, and the footer goes through `ViewHolder`.
     */
    private View footerView; // 底部view
    private View headView; // 顶部view
    private View emptyView;

    private int normalType = 0; // 类型：正常
    private int headType = 1; // 类型：头部

    private int footerType = 2; // 类型：脚部
    private int emptyType = 3; // 类型：空

    public MyTopicDetailLikeAdapter(Context context, TopicContract.TopicDetailPresenter callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == headType) {
            return new HeadViewHolder(headView);
        } else if (viewType == emptyType) {
            return new HeadViewHolder(emptyView);
        } else if (viewType == footerType) {
            // The footer layout must contain a view with the `container` id, because the
            // `ViewHolder` constructor sets a click listener on it.
            return new ViewHolder(footerView);
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.item_topic_like, viewGroup, false);

        return new ViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        // The head is checked first, then the footer, then the empty state. With all three set and
        // no likes, the rows are head, empty and footer.
        if (headView != null && position == 0) {
            return headType;
        }

        if (footerView != null && position == this.getItemCount() - 1) {
            return footerType;
        }

        // Any middle position is the empty row while the like list is empty; `getLikeList()` must
        // be non-null here.
        if (emptyView != null && this.callback.getDetailData().getLikeList().size() == 0) {
            return emptyType;
        }

        return normalType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        if (type == headType || type == footerType || type == emptyType) {
            return;
        }

        // Only the head shifts indices; with a head, position 1 is like 0.
        int pos = toDataPosition(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        TopicDetailLikeEntity likeEntity = callback.getDetailData().getLikeList().get(pos);
        holder.bind(likeEntity);
    }

    private int toDataPosition(int pos) {
        if (headView != null) {
            return pos - 1;
        }

        return pos;
    }

    @Override
    public int getItemCount() {
        // Only the like list is null-checked here, so `getDetailData()` itself must be non-null.
        // For example, zero likes with head and empty views give 2 rows.
        if (callback.getDetailData().getLikeList() == null)
            return 0;
        int count = callback.getDetailData().getLikeList().size();
        if (emptyView != null && count == 0) {
            count++;
        }
        if (headView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }

        return count;
    }

    public void setHeadView(View view) {
        headView = view;
        notifyItemInserted(0);
    }

    public View getHeadView() {
        return headView;
    }

    public void setFooterView(View view) {
        footerView = view;
        // The count is read after the footer is assigned, so the notified position is the new last
        // row.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        // A full refresh is used because the empty row's presence changes the type of the middle
        // rows.
        this.notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View container;
        private MyTopicDetailItemView topItemView;
        public TopicDetailLikeEntity likeEntity;

        ViewHolder(View itemView) {
            super(itemView);


            container = itemView.findViewById(com.ralmevia.chatui.R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `likeEntity` is only set in `bind`, so clicks on never-bound holders such as
                    // the footer do nothing.
                    if (likeEntity != null && likeEntity.user_info != null) {
                        TrackBjTopicReplyClick trackerEntiy = new TrackBjTopicReplyClick();
                        // Topic-level tracking fields are filled only when topic info is
                        // available.
                        if (callback != null && callback.getDetailData().getTopicDetail() != null && callback.getDetailData().getTopicDetail().topic_info != null) {
                            TopicEntity entity = callback.getDetailData().getTopicDetail().topic_info;
                            trackerEntiy.obj_id = String.valueOf(entity.activity_id);
                            trackerEntiy.token = "";
                            trackerEntiy.type = String.valueOf(entity.content_type);
                            trackerEntiy.active_id = String.valueOf(entity.activity_id);
                        }
                        trackerEntiy.obj_uid = String.valueOf(likeEntity.user_info.uid);
                        trackerEntiy.from = String.valueOf(4);
                        TrackUtils.track(trackerEntiy);
                        ChatUiManager.startChatWithGuide(context, likeEntity.user_info.uid, new ChatUiManager.ChatPageParam(0, 5));
                    }
                }
            });
            topItemView = itemView.findViewById(R.id.top_layout);
        }

        public void bind(TopicDetailLikeEntity like) {
            // The like is stored before the null check, so binding null also disables the click.
            likeEntity = like;
            if (like == null) {
                return;
            }

            topItemView.setData(like.user_info);
            // `like_time` is in seconds and is multiplied by `1000L` to get milliseconds.
            topItemView.setTime(like.like_time * 1000L);
        }
    }
}
