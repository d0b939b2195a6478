/*
 * Lists the replies of one topic from the presenter's detail data, with optional header and footer
 * views around them and a placeholder row when there are no replies. getItemCount, getItemViewType
 * and getAdjustedPosition agree on one layout: header at 0 if set, then the replies or the single
 * placeholder, then the footer last if set. Reply rows bind a TopicDetailReplyEntity into a user
 * header and a reply content view; tapping a row logs a reply-click event and opens a chat with
 * the replier. Voice playback is coordinated through static fields on MyTopicDetailActivity, and
 * each overridden method first lets PatchProxy supply a result through changeQuickRedirect.
 */
package com.ralmevia.queen.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.chat.ChatUiManager;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.activity.MyTopicDetailActivity;
import com.ralmevia.queen.topic.entity.TopicDetailReplyEntity;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.wellara.assassin.topic.view.MyTopicDetailItemView;
import com.ralmevia.queen.topic.view.TopicReplyContentView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjTopicReplyClick;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyTopicDetailAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private TopicContract.TopicDetailPresenter presenter;

    private View headView;

    private View footerView;

    private int TYPE_REPLY = 0;
    private int TYPE_HEAD = 1;
    private int TYPE_FOOTER = 2;

    private int TYPE_EMPTY = 3;

    /**
     * Unlike MyTopicAdapter, the placeholder appears only after setEmptyView supplies a view,
     * which is shown as it is.
     */
    private View emptyView;

    public MyTopicDetailAdapter(Context context, TopicContract.TopicDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, viewType}, this, changeQuickRedirect, false, 2614, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported)
            return (RecyclerView.ViewHolder) result.result;
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(headView);
        }

        if (viewType == TYPE_EMPTY) {
            // The placeholder needs no binding, so it reuses HeadViewHolder.
            return new HeadViewHolder(emptyView);
        }

        if (viewType == TYPE_FOOTER) {
            // The footer goes through the reply ViewHolder constructor, which looks up container,
            // top_layout and topic_reply inside it and sets a click listener on container.
            return new ViewHolder(footerView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_reply, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2615, new Class[]{Integer.class}, Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        // Header is checked first, then the footer at the last position, so with no replies and
        // all three views set the rows are header, placeholder, footer.
        if (headView != null && position == 0) {
            return TYPE_HEAD;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        if (emptyView != null && presenter.getDetailData().getReplyList().size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_REPLY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 2616, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported)
            return;
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD || viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            return;
        }

        // Only the header shifts indices; the footer sits after the last reply and needs no
        // adjustment.
        position = getAdjustedPosition(position);

        TopicDetailReplyEntity replyEntity = presenter.getDetailData().getReplyList().get(position);
        ((ViewHolder) viewHolder).bind(replyEntity);
    }

    private int getAdjustedPosition(int position) {
        if (headView != null) {
            return position - 1;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2617, new Class[0], Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        // Missing detail data or reply list yields 0 rows, even when header or footer views are
        // set.
        if (presenter.getDetailData() == null || presenter.getDetailData().getReplyList() == null) return 0;
        int size = presenter.getDetailData().getReplyList().size();

        if (emptyView != null && size == 0) {
            size = size + 1;
        }

        // Example: 5 replies with header and footer give 7 rows; 0 replies with all three views
        // give 3.
        if (headView != null) {
            size = size + 1;
        }

        if (footerView != null) {
            size = size + 1;
        }

        return size;
    }


    public void setHeadView(View headView) {
        if (PatchProxy.proxy(new Object[]{headView}, this, changeQuickRedirect, false, 2618, new Class[]{View.class}, Void.class).isSupported) return;
        this.headView = headView;
        // Reports the header as a new row at position 0 so existing rows shift down.
        notifyItemInserted(0);
    }

    public View getHeadView() {
        return headView;
    }

    public void setFooterView(View footerView) {
        if (PatchProxy.proxy(new Object[]{footerView}, this, changeQuickRedirect, false, 2619, new Class[]{View.class}, Void.class).isSupported) return;
        this.footerView = footerView;
        // getItemCount already counts the new footer, so getItemCount() - 1 is the footer's own
        // position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setEmptyView(View emptyView) {
        if (PatchProxy.proxy(new Object[]{emptyView}, this, changeQuickRedirect, false, 2620, new Class[]{View.class}, Void.class).isSupported) return;
        this.emptyView = emptyView;
        // The placeholder adds a row only when the reply list is empty, so the whole list is
        // refreshed rather than a single insertion reported.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout container;
        private MyTopicDetailItemView topLayout;

        public TopicReplyContentView replyContent;

        protected final int minSize = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 90.0F);
        protected final int maxSize = ScreenUtils.dpToPx(AppContextHolder.getAppContext(), 164.0F);

        public TopicDetailReplyEntity replyEntity;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.wellara.assassin.R.id.container);
            container.setOnClickListener(this::onContainerClick);
            topLayout = itemView.findViewById(com.wellara.assassin.R.id.top_layout);
            replyContent = itemView.findViewById(R.id.topic_reply);
        }


        private void onContainerClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2626, new Class[]{View.class}, Void.class).isSupported) return;
            // replyEntity is only assigned in bind, so a click on a holder that was never bound
            // is ignored.
            if (replyEntity != null && replyEntity.user_info != null) {
                TrackBjTopicReplyClick trackBjTopicReplyClick = new TrackBjTopicReplyClick();

                // Topic fields are filled only when the topic detail and its topic_info exist;
                // obj_id and active_id both take activity_id, and token is set empty.
                if (presenter != null && presenter.getDetailData().getTopicDetail() != null && presenter.getDetailData().getTopicDetail().topic_info != null) {

                    TopicEntity topicEntity = presenter.getDetailData().getTopicDetail().topic_info;

                    trackBjTopicReplyClick.obj_id = String.valueOf(topicEntity.activity_id);
                    trackBjTopicReplyClick.token = "";
                    trackBjTopicReplyClick.type = String.valueOf(topicEntity.content_type);
                    trackBjTopicReplyClick.active_id = String.valueOf(topicEntity.activity_id);

                }
                trackBjTopicReplyClick.obj_uid = String.valueOf(replyEntity.user_info.uid);
                trackBjTopicReplyClick.from = String.valueOf(4);
                // type is written again from the same field under a check that also covers a null
                // getDetailData().
                if (presenter != null
                        && presenter.getDetailData() != null
                        && presenter.getDetailData().getTopicDetail() != null
                        && presenter.getDetailData().getTopicDetail().topic_info != null
                ) {
                    trackBjTopicReplyClick.type = String.valueOf(presenter.getDetailData().getTopicDetail().topic_info.content_type);
                }
                TrackUtils.track(trackBjTopicReplyClick);
                // Opens a chat with the replier's uid, passing ChatPageParam(0, 5).
                ChatUiManager.startChatWithGuide(context, replyEntity.user_info.uid, new ChatUiManager.ChatPageParam(0, 5));
            }

        }

        public void bind(TopicDetailReplyEntity item) {
            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 2624, new Class[]{TopicDetailReplyEntity.class}, Void.class).isSupported)
                return;
            // Assigned before the null check, so binding null also clears the entity the click
            // handler reads.
            replyEntity = item;
            if (replyEntity == null) return;
            topLayout.setData(item.user_info);
            if (item.reply_info != null) {
                // create_time is cast to long before multiplying by 1000, so the
                // seconds-to-milliseconds product cannot overflow int.
                topLayout.setTime((long) item.reply_info.create_time * 1000);
                replyContent.bindData(item.reply_info);
                replyContent.setOnclickToPlay(this::playVoice);
            }
        }

        /**
         * Publishes this row's voice line as MyTopicDetailActivity.curLinePlay, then resets the
         * playback control of MyTopicDetailActivity.curTopic when one is set.
         */
        private void playVoice() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2625, new Class[0], Void.class).isSupported)
                return;
            MyTopicDetailActivity.curLinePlay = replyContent.getVoiceLine();
            if (MyTopicDetailActivity.curTopic != null) {
                MyTopicDetailActivity.curTopic.resetPlayControl();
            }
        }
    }
}
