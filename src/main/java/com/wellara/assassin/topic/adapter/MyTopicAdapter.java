/*
 * Shows the current user's own topics as a RecyclerView list, reading them on every call from the
 * presenter's `getMylistView().getTopicList()`. An optional profile header can sit at position 0.
 * An empty-state row replaces the data rows while the list is null or empty. Every other row is a
 * topic card with a gradient background, an anonymous badge, a "time · weather · location" line,
 * the topic content and a reply count. Tapping a card's settings icon opens a confirm dialog that
 * passes the topic id and list index to `requestMylist`, while tapping the card itself records a
 * visit event and opens the topic detail page.
 */
package com.wellara.assassin.topic.adapter;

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
import com.ralmevia.track.codegen.TrackBjTopicdetailVisit;
import com.wellara.assassin.R;
import com.wellara.assassin.base.dialog.DialogTwoButton;
import com.wellara.assassin.profile.view.ProfileHeadView;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.TopicEntity;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.topic.view.TopicContentView;
import com.ralmevia.queen.tracker_report.TrackUtils;
import com.ralmevia.queen.util.DateUtil;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class MyTopicAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * Optional header supplied through `setHeadView`; while non-null it takes adapter position 0
     * and shifts every topic row down by one.
     */
    private ProfileHeadView headView;

    /**
     * These view-type values are returned by `getItemViewType` and matched in
     * `onCreateViewHolder`, so they must stay distinct.
     */
    private int normalType = 0; // 类型：正常
    private int headType = 1; // 类型：头部
    private int emptyType = 3; // 类型：空

    /**
     * Works only as a flag: the constructor makes it non-null, so the empty row is counted
     * whenever the list is null or empty, while its on-screen layout is inflated from
     * `my_topic_empty_item`.
     */
    private View emptyView;

    /**
     * Source of the topic list, which is read fresh in each adapter call rather than cached; it
     * also receives delete requests from the cards.
     */
    private TopicContract.TopicMylistPresenter contract;

    public MyTopicAdapter(Activity activity ,TopicContract.TopicMylistPresenter contract) {
        this.activity = activity;
        this.contract = contract;
        // Setting the empty view here means the empty row applies from the first layout pass.
        emptyView = new View(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == headType) {
            // The holder wraps the one shared header instance; this type is only reported while
            // `headView` is non-null.
            return new HeadViewHolder(headView);
        } else if (viewType == emptyType) {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.my_topic_empty_item, viewGroup, false);
            return new EmptyViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(activity).inflate(R.layout.item_my_topic, viewGroup, false);
            return new ViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        // Header and empty rows carry no data to bind.
        if (type == headType || type == emptyType) {
            return;
        }

        if (contract.getMylistView().getTopicList() == null || contract.getMylistView().getTopicList().size() == 0)
            return;

        // With a header present, adapter position 1 maps to list index 0.
        int pos = toDataPosition(position);

        ViewHolder holder = (ViewHolder) viewHolder;
        TopicEntity topicEntity = contract.getMylistView().getTopicList().get(pos);
        holder.bind(topicEntity, pos);

    }

    private int toDataPosition(int pos) {
        if (headView != null) {
            return pos - 1;
        }
        return pos;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so position 0 is the header even when the list is empty.
        if (headView != null && position == 0) {
            return headType;
        }
        // Any non-header position is an empty row while the list is null or empty, as in
        // getItemCount.
        if (emptyView != null && (contract.getMylistView().getTopicList() == null
                || contract.getMylistView().getTopicList().size() == 0)) {
            return emptyType;
        }

        return normalType;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // For example, 3 topics with a header give 4 rows, and an empty list with a header gives 2
        // rows (header plus empty row).
        if (contract.getMylistView().getTopicList() == null) {
            count = 0;
        } else {
            count = contract.getMylistView().getTopicList().size();
        }
        if (emptyView != null && count == 0) {
            count++;
        }

        if (headView != null) {
            count++;
        }

        return count;
    }

    /**
     * Reports a single insertion at position 0 so existing rows shift down instead of the whole
     * list being redrawn.
     */
    public void setHeadView(ProfileHeadView view) {
        headView = view;
        notifyItemInserted(0);
    }

    public ProfileHeadView getHeadView() {
        return headView;
    }


    public class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Topic card holder. It keeps the last bound entity and its list index so the click listeners
     * set up once in the constructor act on the current row after recycling.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TopicEntity topicEntity;
        private LinearLayout container;
        private RelativeLayout anonymousCorner;
        private TextView anonymousText;
        private TextView infoText;
        private ImageView setButton;
        private TopicContentView contentView;
        private TextView replyNumsText;
        /**
         * List index with the header excluded, as produced by `toDataPosition`; it is what gets
         * passed to `requestMylist`.
         */
        private int position;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(com.ralmevia.chatui.R.id.container);
            anonymousCorner = itemView.findViewById(R.id.anonymous_corner);
            anonymousText = itemView.findViewById(R.id.anonymous_tv);
            infoText = itemView.findViewById(R.id.item_time);
            setButton = itemView.findViewById(R.id.set_btn);
            // Delete flow: the left button only closes the dialog, and the right button closes it
            // and then sends the request.
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final DialogTwoButton dialog = new DialogTwoButton(activity);
                    dialog.setTitle("确定要删除此问题？");
                    dialog.setLeftText("取消");
                    dialog.setRightText("确认");
                    dialog.setOnBtnClickListener(new DialogTwoButton.OnButtonClickListener() {
                        @Override
                        public void onLeftClick(DialogTwoButton view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightClick(DialogTwoButton view) {
                            dialog.dismiss();
                            // `topicEntity` stays null until the first bind with a non-null
                            // entity, so a confirm before then does nothing.
                            if (topicEntity != null) {
                                contract.requestMylist(topicEntity.topic_id, position);
                            }
                        }
                    });

                    dialog.show();

                }
            });
            contentView = itemView.findViewById(R.id.topic_detail_content);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tracking event is sent before navigating, carrying the logged-in user's
                    // uid, the topic id and the content type.
                    if (topicEntity != null) {
                        TrackBjTopicdetailVisit trackerEntiy = new TrackBjTopicdetailVisit();
                        trackerEntiy.obj_uid = String.valueOf(QueenUserManager.getInstance().getUid());
                        trackerEntiy.obj_id = String.valueOf(topicEntity.topic_id);
                        trackerEntiy.from = String.valueOf(0);
                        trackerEntiy.type = String.valueOf(topicEntity.content_type);
                        TrackUtils.track(trackerEntiy);

                        TopicNavigator.startMyTopicDetail(activity, topicEntity.topic_id);
                    }


                }
            });
            replyNumsText = itemView.findViewById(R.id.reply_nums);

        }

        public void bind(final TopicEntity entity, int pos) {
            // The content view is reset before the null check, so even a null entity clears the
            // previous card's content.
            contentView.reset();
            if (entity == null) {
                return;
            }
            topicEntity = entity;
            position = pos;

            GradientDrawable drawable = new GradientDrawable(); // 创建drawable
            // The background gradient uses the entity's colors, and `colors[0]` is also read below
            // for the anonymous label, so the array must have at least one element.
            drawable.setColors(this.topicEntity.colors);
            drawable.setCornerRadius(ScreenUtils.dpToPx(ResourceUtils.getContext(), 10));
            drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            container.setBackground(drawable);

            // anonymous
            if (entity.anonymous == 1) {
                anonymousCorner.setVisibility(View.VISIBLE);
            } else {
                anonymousCorner.setVisibility(View.GONE);
            }
            this.anonymousText.setTextColor(this.topicEntity.colors[0]);

            // bottom
            final String time = DateUtil.formatDashDate(entity.create_time * 1000L);
            // Each present part except location is followed by " · ". Trimming then dropping a
            // final "·" removes the dangling separator: with only time T and weather W, "T · W · "
            // becomes "T · W ·" and then "T · W ", keeping one trailing space.
            final StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(time)) {
                sb.append(time).append(" · ");
            }
            if (!TextUtils.isEmpty(entity.weather)) {
                sb.append(entity.weather).append(" · ");
            }
            if (!TextUtils.isEmpty(entity.location)) {
                sb.append(entity.location);
            }

            String itemInfoText = sb.toString().trim();
            // When all three parts are empty the text view is left unchanged.
            if (!TextUtils.isEmpty(itemInfoText)) {
                int itemInfoTextLength = itemInfoText.length();
                if (itemInfoText.substring(itemInfoTextLength - 1).equals("·")) {
                    itemInfoText = itemInfoText.substring(0, itemInfoTextLength - 1);
                }
                infoText.setText(itemInfoText);
            }

            // The entity is wrapped in a `TopicRecEntity` because `bindData` takes that type, and
            // styling (white text at size 15 plus voice drawables) is applied before binding.
            TopicRecEntity recEntity = new TopicRecEntity();
            recEntity.topic_info = entity;
            contentView.setTextStyle(Color.parseColor("#FFFFFF"), 15);
            contentView.setVoiceBackground(R.drawable.topic_voice_mine_page_bg);
            contentView.setVoiceIcons(R.drawable.home_page_voice_play, R.drawable.home_page_voice_pause, 1);
            contentView.bindData(recEntity);

            // Any count of zero or below is shown as zero replies.
            if (entity.reply_num > 0) {
                replyNumsText.setText(entity.reply_num + "条回复");
            } else {
                replyNumsText.setText("0条回复");
            }

        }

    }
}
