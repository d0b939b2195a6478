/*
 * Feeds a RecyclerView of hot-topic cards from the list held by the presenter's hot-list view,
 * with optional header, footer and empty rows around it. getItemCount and getItemViewType lay out
 * positions as: optional header first, then either the data rows or a single empty row, then the
 * optional footer. getDataPosition maps back to list indices by removing the header offset. Each
 * entity becomes either an image-only card or a normal card that nests a TopicHotItemAdapter
 * listing its topics. The list is read from the presenter on every call rather than copied, so
 * changes show only after a notify call.
 */
package com.wellara.assassin.topic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellara.assassin.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.wellara.assassin.topic.activity.ActivitiesDetailActivity;
import com.ralmevia.common.util.ImageLoader;

public class TopicHotAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Source of the list: each count, type check and bind goes through
     * getHotListView().getHotList().
     */
    private TopicContract.HotListPresenter dataProvider;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they are
     * compared with ==, so they only need to be distinct.
     */
    private int normalViewType = 0;
    private int headerViewType = 1;
    private int footerViewType = 2;
    private int emptyViewType = 3;
    private int imageViewType = 5;

    public TopicHotAdapter(Context context, TopicContract.HotListPresenter dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header, empty and footer rows wrap the stored View itself in a HeadViewHolder instead of
        // inflating a layout.
        if (viewType == headerViewType) {
            return new HeadViewHolder(headerView);
        } else if (viewType == emptyViewType) {
            return new HeadViewHolder(emptyView);
        } else if (viewType == footerViewType) {
            return new HeadViewHolder(footerView);
        } else if (viewType == imageViewType) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_image_item, parent, false);
            return new ImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_normal_item, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Fixed rows carry no data, and returning here keeps getDataPosition and the list lookup
        // away from them.
        if (itemViewType == headerViewType || itemViewType == footerViewType || itemViewType == emptyViewType) return;

        // Example: with a header, adapter position 3 binds list index 2.
        int dataPosition = getDataPosition(position);
        if (dataProvider.getHotListView().getHotList() != null) {
            // The holder class decides the binding; image holders use only img_url and
            // img_link_url.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindData((TopicHotListEntity) dataProvider.getHotListView().getHotList().get(dataPosition));
            } else if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).bindData((TopicHotListEntity) dataProvider.getHotListView().getHotList().get(dataPosition));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 entities plus header and footer gives 5; an empty list with empty view,
        // header and footer gives 3.
        int count = dataProvider.getHotListView().getHotList().size();
        if (emptyView != null && count == 0) {
            count = count + 1;
        }
        if (headerView != null) {
            count = count + 1;
        }
        if (footerView != null) {
            count = count + 1;
        }
        return count;
    }

    private int getDataPosition(int position) {
        // Only the header shifts data indices, because the empty row and the footer both come
        // after it.
        return headerView != null ? position - 1 : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer are checked first, so they win over the empty row. With an empty list,
        // header and footer, position 0 is the header, position 2 the footer and position 1 the
        // empty row.
        if (headerView != null && position == 0) return headerViewType;
        if (footerView != null && position == getItemCount() - 1) return footerViewType;
        // While the list is empty every remaining position is the empty row, so the list lookup
        // below is never reached for it.
        if (emptyView != null && dataProvider.getHotListView().getHotList().size() == 0) return emptyViewType;

        TopicHotListEntity entity = (TopicHotListEntity) dataProvider.getHotListView().getHotList().get(getDataPosition(position));
        // Only entity.type 1 picks the image card; any other type, or a null entry, falls back to
        // the normal card.
        if (entity != null && entity.type == 1) return imageViewType;
        return normalViewType;
    }

    /**
     * Shown as a single row only while the hot list is empty; setting it redraws the whole list
     * because the count and types depend on it.
     */
    private View emptyView;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Normal card: a header area that switches between thumbnail and text-only layouts, an
     * optional flag label, and a nested vertical list of the entity's topics.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private RelativeLayout imageLayout;
        private SimpleDraweeView image;
        private TextView imageTitle;
        private TextView imageTopicNum;
        private RelativeLayout noImageLayout;
        private TextView noImageTitle;
        private TextView noImageTopicNum;
        private SimpleDraweeView label;
        private RecyclerView itemsRecycler;
        private TopicHotItemAdapter itemAdapter;
        /**
         * Set on each bind and read by the click listener, so a recycled holder opens the entity
         * it currently shows.
         */
        TopicHotListEntity entity;

        ViewHolder(View itemView) {
            super(itemView);
            // The container id comes from the chat UI module's R class, not this module's.
            container = itemView.findViewById(com.ralmevia.chatui.R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the card's activity page for the holder's current entity.
                    if (entity != null)
                        context.startActivity(new Intent(context, ActivitiesDetailActivity.class)
                                .putExtra(ActivitiesDetailActivity.ACTIVITY_ID, entity.activity_id)
                                .putExtra(ActivitiesDetailActivity.ACTIVITY_FROM, 1));
                }
            });
            imageLayout = itemView.findViewById(R.id.image_layout);
            image = itemView.findViewById(R.id.image);
            imageTitle = itemView.findViewById(R.id.image_title);
            imageTopicNum = itemView.findViewById(R.id.image_topic_num);
            noImageLayout = itemView.findViewById(R.id.no_image_layout);
            noImageTitle = itemView.findViewById(R.id.no_image_title);
            noImageTopicNum = itemView.findViewById(R.id.no_image_topic_num);
            label = itemView.findViewById(R.id.label);
            itemsRecycler = itemView.findViewById(R.id.items_recycler_view);

            // Taps on the nested list count as a click on the card
            itemsRecycler.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        container.performClick();
                    }
                    // Returning false leaves the event to the nested list, so it still handles its
                    // own touches after the card click fires.
                    return false;
                }
            });
            // Each card owns one nested adapter, created here and reused across binds; bindData
            // only swaps its list.
            itemsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            itemAdapter = new TopicHotItemAdapter(context);
            itemsRecycler.setAdapter(itemAdapter);
        }

        public void bindData(TopicHotListEntity entity) {
            this.entity = entity;
            // A null entity is still stored, so clicks then do nothing; no views are updated.
            if (entity == null) return;
            if (entity.activity_config != null) {
                // The flag label is shown only when flag_image is non-empty.
                if (!TextUtils.isEmpty(entity.activity_config.flag_image)) {
                    label.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(entity.activity_config.flag_image, label, 0);
                } else {
                    label.setVisibility(View.GONE);
                }
                // An empty thumbnail switches to the text-only layout; both layouts show
                // topic_label and topic_sum with the same fixed suffix.
                if (TextUtils.isEmpty(entity.activity_config.thumbnail)) {
                    imageLayout.setVisibility(View.GONE);
                    noImageLayout.setVisibility(View.VISIBLE);
                    noImageTitle.setText(entity.activity_config.topic_label);
                    noImageTopicNum.setText(entity.topic_sum + "个问答");
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                    noImageLayout.setVisibility(View.GONE);
                    ImageLoader.loadImage(entity.activity_config.thumbnail, image, 0);
                    imageTitle.setText(entity.activity_config.topic_label);
                    imageTopicNum.setText(entity.topic_sum + "个问答");
                }
            }
            // Runs even when activity_config is null, so the nested list always follows the bound
            // entity.
            itemAdapter.setTopics(entity.topics);
        }
    }

    /**
     * Image-only card: shows img_url and, when tapped, opens img_link_url through UrlRouter.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private SimpleDraweeView image;
        TopicHotListEntity entity;

        ImageViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(com.ralmevia.chatui.R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity != null)
                        UrlRouter.openUrl(context, entity.img_link_url);
                }
            });
            image = itemView.findViewById(R.id.image_view);
        }

        public void bindData(TopicHotListEntity entity) {
            this.entity = entity;
            if (entity == null) return;
            ImageLoader.loadImage(this.entity.img_url, image, 0);
        }
    }

    /**
     * Bare holder for the header, footer and empty rows, whose views come from outside rather than
     * being inflated here.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A non-null header or footer adds one row at the start or end; getItemCount, getItemViewType
     * and getDataPosition all read them.
     */
    private View headerView;
    private View footerView;
}
