/*
 * Feeds a RecyclerView with the user's own topics, read fresh on every call from the presenter's
 * mylist view, with an optional profile header row above them. getItemCount, getItemViewType and
 * getAdjustedPosition share one layout: a header at position 0 when headView is set, then either
 * one placeholder row when the list is null or empty, or one row per topic. Each topic ViewHolder
 * keeps the entity and list index from its last bind, so its confirm dialog can hand them to the
 * presenter's requestMylist and its container click can log a visit and open the topic detail.
 * Every overridden method first asks PatchProxy for a replacement result through
 * changeQuickRedirect and returns it when isSupported.
 */
package com.ralmevia.queen.topic.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.dialog.DialogTwoButton;
import com.ralmevia.queen.profile.view.ProfileHeadView;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.view.TopicContentView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.DateUtil;
import com.ralmevia.queen.util.ScreenUtils;
import com.ralmevia.track.codegen.TrackBjTopicdetailVisit;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyTopicAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result reports
     * isSupported, the method returns that result instead of running its own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private TopicContract.TopicMylistPresenter topicPresenter;
    /**
     * Only tested for null: it is created in the constructor and never reassigned here, so the
     * placeholder row is always enabled; the placeholder itself is inflated from
     * my_topic_empty_item in onCreateViewHolder, not taken from this view.
     */
    private View emptyView;
    /**
     * When set, the header occupies adapter position 0 and shifts every topic index by one.
     */
    private ProfileHeadView headView;

    private int TYPE_ITEM = 0;
    private int TYPE_HEAD = 1;
    private int TYPE_EMPTY = 3;

    public MyTopicAdapter(Activity activity, TopicContract.TopicMylistPresenter maoPresenter) {
        this.activity = activity;
        this.topicPresenter = maoPresenter;
        emptyView = new View(activity);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewGroup, viewType}, this, changeQuickRedirect, false, 2644, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported)
            return (RecyclerView.ViewHolder) result.result;
        // The header holder wraps the existing headView instance rather than inflating a layout,
        // so every header holder shares that one view.
        if (viewType == TYPE_HEAD) {
            return new MyTopicAdapter.HeadViewHolder(headView);
        }
        if (viewType == TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(activity).inflate(R.layout.my_topic_empty_item, viewGroup, false);
            return new MyTopicAdapter.EmptyViewHolder(emptyView);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_topic, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.proxy(new Object[]{viewHolder, position}, this, changeQuickRedirect, false, 2645, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported)
            return;
        int viewType = getItemViewType(position);
        // Header and placeholder rows carry no topic data, so nothing is bound to them.
        if (viewType == TYPE_HEAD || viewType == TYPE_EMPTY) {
            return;
        }

        if (topicPresenter.getMylistView().getTopicList() == null || topicPresenter.getMylistView().getTopicList().size() <= 0) {
            return;
        }

        // Converts the adapter position to a list index; with a header, adapter position 3 maps to
        // topic 2.
        position = getAdjustedPosition(position);

        TopicEntity topicEntity = topicPresenter.getMylistView().getTopicList().get(position);
        ((ViewHolder) viewHolder).bind(topicEntity, position);
    }

    /**
     * Undoes the header offset counted in getItemCount; without a header, positions map one to
     * one.
     */
    private int getAdjustedPosition(int position) {
        if (headView != null) {
            return position - 1;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2646, new Class[]{Integer.class}, Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        if (headView != null && position == 0) {
            return TYPE_HEAD;
        }
        // Any non-head position becomes the empty row once the list size is 0; a null list counts
        // as zero topics, as in getItemCount.
        if (emptyView != null && (topicPresenter.getMylistView().getTopicList() == null || topicPresenter.getMylistView().getTopicList().size() == 0)) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    /**
     * 获取列表的item的数目
     *
     * @return item的数目
     */
    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0], Integer.class);
        if (result.isSupported)
            return ((Number) result.result).intValue();
        int size = 0;
        if (topicPresenter.getMylistView().getTopicList() != null) {
            size = topicPresenter.getMylistView().getTopicList().size();
        }

        // Reserves one row for the placeholder when there are no topics; because emptyView is
        // always set, an empty list yields 1 row, or 2 with a header.
        if (emptyView != null && size == 0) {
            size = size + 1;
        }
        // Example: 3 topics with a header give 4 rows, and 0 topics with a header give 2 (header
        // plus placeholder).
        return headView != null ? size + 1 : size;
    }

    public void setHeadView(ProfileHeadView headView) {
        if (PatchProxy.proxy(new Object[]{headView}, this, changeQuickRedirect, false, 2648, new Class[]{ProfileHeadView.class}, Void.class).isSupported) return;
        this.headView = headView;
        // Reports the header as a new row at position 0 so RecyclerView shifts the existing rows
        // down.
        notifyItemInserted(0);
    }

    public ProfileHeadView getHeadView() {
        return headView;
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        HeadViewHolder(View itemView) {
            super(itemView);
        }

    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        EmptyViewHolder(View empty) {
            super(empty);
        }

    }

    /**
     * Remembers the last bound topic and its list index; the click handlers read both at click
     * time, so they follow whichever item the recycled holder last showed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;
        private TopicEntity topicEntity;
        private LinearLayout container;
        private TextView anonymousTv;
        private RelativeLayout anonymousCorner;
        private TextView desTv;
        private ImageView setButton;
        private TopicContentView topicContentView;
        private TextView replyNums;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(com.wellara.assassin.R.id.container);
            anonymousCorner = itemView.findViewById(R.id.anonymous_corner);
            anonymousTv = itemView.findViewById(R.id.anonymous_tv);
            desTv = itemView.findViewById(com.wellara.assassin.R.id.des_tv);
            setButton = itemView.findViewById(R.id.set_btn);
            // Listeners are attached once per holder, not per bind, and rely on the fields written
            // in bind.
            setButton.setOnClickListener(this::showDeleteDialog);
            topicContentView = itemView.findViewById(com.wellara.assassin.R.id.topic_content);
            container.setOnClickListener(this::onContainerClick);
            replyNums = itemView.findViewById(R.id.reply_nums);
        }

        /**
         * Only the right button acts: it dismisses the dialog and passes the topic id and the list
         * index captured in bind to requestMylist; the left button just dismisses.
         */
        private void showDeleteDialog(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2623, new Class[]{View.class}, Void.class).isSupported) return;
            DialogTwoButton dialogTwoButton = new DialogTwoButton(activity);
            dialogTwoButton.setContent("确定要删除此问题？");
            dialogTwoButton.setLeftText("取消");
            dialogTwoButton.setRightText("确认");
            dialogTwoButton.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {


                @Override
                public void onLeftClick(DialogTwoButton dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 2652, new Class[]{DialogTwoButton.class}, Void.class).isSupported) return;
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(DialogTwoButton dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 2653, new Class[]{DialogTwoButton.class}, Void.class).isSupported) return;
                    dialog.dismiss();
                    // No entity means the holder was never bound with a topic, so nothing is sent.
                    if (topicEntity != null) {
                        topicPresenter.requestMylist(topicEntity.topic_id, position);
                    }

                }
            });
            dialogTwoButton.show();
        }


        private void onContainerClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2622, new Class[]{View.class}, Void.class).isSupported) return;
            // Logs a topic-detail visit with the current user's uid, the topic id, from "0" and
            // the content type, then opens the detail screen for that topic id; unbound holders
            // ignore the click.
            if (topicEntity != null) {
                TrackBjTopicdetailVisit trackBjTopicdetailVisit = new TrackBjTopicdetailVisit();
                trackBjTopicdetailVisit.obj_uid = String.valueOf(QueenUserManager.getInstance().getUid());
                trackBjTopicdetailVisit.obj_id = String.valueOf(topicEntity.topic_id);
                trackBjTopicdetailVisit.from = String.valueOf(0);
                trackBjTopicdetailVisit.type = String.valueOf(topicEntity.content_type);

                TrackUtils.track(trackBjTopicdetailVisit);
                TopicNavigator.startMyTopicDetail(activity, topicEntity.topic_id);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bind(TopicEntity item, int position) {
            if (PatchProxy.proxy(new Object[]{item, position}, this, changeQuickRedirect, false, 2621, new Class[]{TopicEntity.class, Integer.class}, Void.class).isSupported)
                return;
            // Resets before the null check so a recycled holder drops the previous topic's content
            // even when item is null.
            topicContentView.reset();
            if (item == null) return;
            topicEntity = item;
            this.position = position;
            // The background is a top-left to bottom-right gradient of the topic's colors with
            // 10dp corners; colors[0] is also read for the anonymous label, so colors must hold at
            // least one entry.
            GradientDrawable gd = new GradientDrawable();
            gd.setColors(topicEntity.colors);
            gd.setCornerRadius(ScreenUtils.dpToPx(AppContextHolder.getContext(), 10.0F));
            gd.setOrientation(GradientDrawable.Orientation.TL_BR);
            container.setBackground(gd);
            // The anonymous corner is shown only when anonymous equals 1; any other value hides
            // it.
            if (item.anonymous == 1) {
                anonymousCorner.setVisibility(View.VISIBLE);
            } else {
                anonymousCorner.setVisibility(View.GONE);
            }
            anonymousTv.setTextColor(topicEntity.colors[0]);
            // create_time is in seconds; the 1000L literal makes the millisecond product a long,
            // so it cannot overflow int.
            String date = DateUtil.formatDashDate(item.create_time * 1000L);
            // Builds "date · weather · location", leaving out each empty part along with its
            // separator.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(date)) {
                sb.append(date).append(" · ");
            }
            if (!TextUtils.isEmpty(item.weather)) {
                sb.append(item.weather).append(" · ");
            }
            if (!TextUtils.isEmpty(item.location)) {
                sb.append(item.location);
            }
            // trim drops the trailing space, then a trailing "·" (left when location is empty) is
            // cut; e.g. "D · W · " trims to "D · W ·" and becomes "D · W ".
            String des = sb.toString().trim();
            if (!TextUtils.isEmpty(des)) {
                if (des.substring(des.length() - 1).equals("·")) {
                    des = des.substring(0, des.length() - 1);
                }
                desTv.setText(des);
            }
            // TopicContentView takes a TopicRecEntity, so the topic is wrapped with only
            // topic_info set.
            TopicRecEntity topicRecEntity = new TopicRecEntity();
            topicRecEntity.topic_info = item;
            // White 15-size text and the mine-page voice drawables are applied before bindData on
            // every bind.
            topicContentView.setTextStyle(Color.parseColor("#FFFFFF"), 15.0F);
            topicContentView.setVoiceBackground(R.drawable.topic_voice_mine_page_bg);
            topicContentView.setVoiceIcons(R.drawable.home_page_voice_play, R.drawable.home_page_voice_pause, 1);
            topicContentView.bindData(topicRecEntity);
            // Any count above zero is shown as "N条回复"; zero or negative counts all show "0条回复".
            if (item.reply_num > 0) {
                replyNums.setText(item.reply_num + "条回复");
            } else {
                replyNums.setText("0条回复");
            }

        }

    }
}
