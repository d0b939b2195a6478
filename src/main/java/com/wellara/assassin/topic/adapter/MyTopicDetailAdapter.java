/*
 * Shows the replies to one topic, taken from the presenter's `getDetailData().getReplyList()`,
 * with an optional head view, footer view and empty view. The head takes the first position and
 * the footer the last. While the reply list is empty, the empty view fills the row between them.
 * Each reply row shows the replier's info, the reply time and the reply content. Tapping a row
 * sends a tracking event and opens a chat with the replier. Pressing play on a reply's voice
 * stores that voice line and resets playback in `MyTopicDetailActivity`.
 */
package com.wellara.assassin.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralmevia.track.codegen.TrackBjTopicReplyClick;
import com.wellara.assassin.R;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.activity.MyTopicDetailActivity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.wellara.assassin.topic.view.MyTopicDetailItemView;
import com.ralmevia.queen.topic.view.TopicReplyContentView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class MyTopicDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private TopicContract.TopicDetailPresenter callback;

    /**
     * Each of these optional views adds exactly one row, and only while it is non-null.
     */
    private View footerView; // 底部view
    private View headView; // 顶部view
    private View emptyView;

    /**
     * These view-type values are returned by `getItemViewType` and matched in
     * `onCreateViewHolder`, so they must stay distinct.
     */
    private int normalType = 0; // 类型：正常
    private int headType = 1; // 类型：头部

    private int footerType = 2; // 类型：脚部
    private int emptyType = 3; // 类型：空

    public MyTopicDetailAdapter(Context context, TopicContract.TopicDetailPresenter callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == headType) {
            return new HeadViewHolder(headView);
        } else if (viewType == emptyType) {
            // The empty view reuses the plain header holder because it needs no binding.
            return new HeadViewHolder(emptyView);
        } else if (viewType == footerType) {
            // The footer goes through `ViewHolder`, whose constructor sets a listener on the
            // `container` view, so the footer layout must contain a view with that id.
            return new ViewHolder(footerView);
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_topic_reply, viewGroup, false);
        return new ViewHolder(rootView);
    }


    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order. With head, footer and empty view set and no replies,
        // the count is 3: position 0 is the head, 2 is the footer and 1 is the empty row.
        if (headView != null && position == 0) {
            return headType;
        }

        if (footerView != null && position == this.getItemCount() - 1) {
            return footerType;
        }

        // While the list is empty, every position that is neither head nor footer is the empty
        // row. `getReplyList()` must be non-null here, which holds whenever `getItemCount`
        // reported any rows.
        if (emptyView != null && this.callback.getDetailData().getReplyList().size() == 0) {
            return emptyType;
        }

        return normalType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int type = getItemViewType(position);
        if (type == headType || type == footerType || type == emptyType) {
            return;
        }

        // Only the head shifts indices, because the footer comes after all data; with a head,
        // position 1 is reply 0.
        int pos = toDataPosition(position);

        ViewHolder holder = (ViewHolder) viewHolder;
        TopicDetailReplyEntity replyEntity = callback.getDetailData().getReplyList().get(pos);
        holder.bind(replyEntity);
    }

    private int toDataPosition(int pos) {
        if (headView != null) {
            return pos - 1;
        }

        return pos;
    }

    /**
     * 包括空白布局
     */
    @Override
    public int getItemCount() {
        // A null detail or reply list yields no rows at all, so the head and footer are hidden
        // too. Otherwise, for example, 5 replies with head and footer give 7 rows.
        if (callback.getDetailData() == null || callback.getDetailData().getReplyList() == null)
            return 0;
        int count = callback.getDetailData().getReplyList().size();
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
        // `getItemCount` is read after the footer is assigned, so the notified position is the new
        // last row.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        // A full refresh is used because adding or removing the empty view can change the type of
        // every middle row.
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

        /**
         * Pixel sizes converted from 90 dp and 164 dp (82 * 2) when each holder is created.
         */
        protected final int avatarSize = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 90);
        protected final int itemHeight = ScreenUtils.dpToPx(ResourceUtils.getAppContext(), 82 * 2);
        private LinearLayout container;
        private MyTopicDetailItemView topItemView;
        public TopicReplyContentView replyContentView;
        public TopicDetailReplyEntity replyEntity;

        ViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(com.ralmevia.chatui.R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // replyEntity is only assigned in bind, so a click on a holder that was never
                    // bound, such as the footer's, is ignored.
                    if (replyEntity != null && replyEntity.user_info != null) {
                        TrackBjTopicReplyClick trackerEntiy = new TrackBjTopicReplyClick();
                        // Topic-level fields are filled only when topic info is available; the uid
                        // and source below are always set.
                        if (callback != null && callback.getDetailData().getTopicDetail() != null && callback.getDetailData().getTopicDetail().topic_info != null) {
                            TopicEntity entity = callback.getDetailData().getTopicDetail().topic_info;
                            trackerEntiy.obj_id = String.valueOf(entity.activity_id);
                            trackerEntiy.token = "";
                            trackerEntiy.type = String.valueOf(entity.content_type);
                            trackerEntiy.active_id = String.valueOf(entity.activity_id);
                        }
                        trackerEntiy.obj_uid = String.valueOf(replyEntity.user_info.uid);
                        trackerEntiy.from = String.valueOf(4);
                        // `type` is set again from the same `content_type`, this time also
                        // checking that `getDetailData()` is non-null.
                        if (callback != null && callback.getDetailData() != null && callback.getDetailData().getTopicDetail() != null && callback.getDetailData().getTopicDetail().topic_info != null) {
                            trackerEntiy.type = String.valueOf(callback.getDetailData().getTopicDetail().topic_info.content_type);
                        }
                        TrackUtils.track(trackerEntiy);

                        // The chat opens for the replier's uid.
                        ChatUiManager.startChatWithGuide(context, replyEntity.user_info.uid, new ChatUiManager.ChatPageParam(0, 5));
                    }
                }
            });
            topItemView = itemView.findViewById(R.id.top_layout);
            replyContentView = itemView.findViewById(R.id.topic_reply);
        }

        public void bind(TopicDetailReplyEntity reply) {
            // The reply is stored before the null check, so binding null also disables the row's
            // click.
            replyEntity = reply;
            if (reply == null) {
                return;
            }

            topItemView.setData(reply.user_info);


            if (reply.reply_info != null) {
                // Reply time arrives in seconds and is converted to milliseconds in long
                // arithmetic.
                topItemView.setTime(reply.reply_info.create_time * 1000L);
                replyContentView.bindData(reply.reply_info);
                // The listener is set again on each bind, so it always refers to this holder's
                // current content view.
                replyContentView.setOnclickToPlay(new TopicReplyContentView.PlayClickListener() {
                    @Override
                    public void onPlayClick() {

                        // The row's voice line is stored in a static field before the current
                        // topic's play control is reset.
                        MyTopicDetailActivity.curLinePlay = replyContentView.getVoiceLine();
                        if (MyTopicDetailActivity.curTopic != null) {
                            MyTopicDetailActivity.curTopic.resetPlayControl();
                        }
                    }
                });
            }

        }
    }
}
