/*
 * Builds the hot-topics list, where each entry from the presenter's hot list becomes either an
 * image banner or a card that lists its topics in a nested vertical RecyclerView. Optional header,
 * footer and empty-state rows can surround these entries. getItemCount counts the entries plus the
 * extra rows. getItemViewType maps a position to an extra row, or uses the entry's type field to
 * pick the banner or card layout, and onBindViewHolder moves past the header and binds the entry.
 * Card taps, including a touch released over the nested list, open the entry's activity page, and
 * banner taps open the entry's link. Each proxied method lets a patch registered in
 * changeQuickRedirect answer first.
 */
package com.ralmevia.queen.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ralmevia.queen.R;
import com.ralmevia.queen.base.route.UrlRouter;
import com.ralmevia.queen.topic.TopicContract;
import com.ralmevia.queen.topic.TopicNavigator;
import com.ralmevia.queen.topic.entity.hot.TopicHotListEntity;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TopicHotAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Data is read through the presenter's hot-list view on every call rather than kept in this
     * adapter.
     */
    private TopicContract.HotListPresenter presenter;
    private Context context;

    private int VIEW_TYPE_NORMAL = 0;
    private int VIEW_TYPE_HEADER = 1;
    private int VIEW_TYPE_FOOTER = 2;
    private int VIEW_TYPE_EMPTY = 3;
    /**
     * Chosen for entries whose type is 1; the codes only need to be distinct.
     */
    private int VIEW_TYPE_IMAGE = 5;

    /**
     * A null view leaves its row out of both the count and the type mapping.
     */
    private View headerView;
    private View footerView;
    private View emptyView;

    public TopicHotAdapter(Context context, TopicContract.HotListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2627, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // Header, empty and footer rows all wrap the supplied view in a HeadViewHolder, which
        // binds nothing.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeadViewHolder(headerView);
        }
        if (viewType == VIEW_TYPE_EMPTY) {
            return new HeadViewHolder(emptyView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new HeadViewHolder(footerView);
        }
        // Only entries of type 1 get the banner layout; every other data row falls through to the
        // card layout.
        if (viewType == VIEW_TYPE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_image_item, parent, false);
            return new ImageViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_normal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 2628, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int viewType = getItemViewType(position);
        // Extra rows map to no entry, so they return before a data index is computed.
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER || viewType == VIEW_TYPE_EMPTY) {
            return;
        }
        int realPosition = getDataPosition(position);

        // A null hot list binds nothing; otherwise the holder's class, fixed by the type from
        // getItemViewType, decides which bind runs.
        if (presenter.getHotListView().getHotList() != null) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bind(presenter.getHotListView().getHotList().get(realPosition));
            } else if (holder instanceof ImageViewHolder) {
                ((ImageViewHolder) holder).bind(presenter.getHotListView().getHotList().get(realPosition));
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2629, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Entries plus one slot per attached extra row; the empty slot counts only with no
        // entries, so an empty list with an empty view gives 1.
        int count = presenter.getHotListView().getHotList().size();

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

    private int getDataPosition(int position) {
        int realPosition = position;
        // Only the header comes before the data, so position 2 with a header reads entry 1.
        if (headerView != null) {
            realPosition = position - 1;
        }
        return realPosition;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 2630, new Class[]{Integer.class}, Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (headerView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // The header wins at position 0; the footer always takes the last position.
        if (footerView != null && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        if (emptyView != null && presenter.getHotListView().getHotList().size() == 0) {
            return VIEW_TYPE_EMPTY;
        }

        // For data positions the entry decides the layout: type 1 gives a banner, and anything
        // else, including a null entry, gives a card.
        TopicHotListEntity entity = presenter.getHotListView().getHotList().get(getDataPosition(position));
        if (entity != null && entity.type == 1) {
            return VIEW_TYPE_IMAGE;
        }

        return VIEW_TYPE_NORMAL;
    }

    public void setEmptyView(View emptyView) {
        if (PatchProxy.proxy(new Object[]{emptyView}, this, changeQuickRedirect, false, 2631, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        this.emptyView = emptyView;
        // Adding or removing the empty view changes both the count and the types, so the whole
        // list is refreshed.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Card row that shows the activity's flag, title and topic count with or without a thumbnail,
     * above a nested list of the entry's topics.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CardView cardView;
        private RelativeLayout imageLayout;
        private SimpleDraweeView image;
        private TextView imageTitle;
        private TextView imageTopicNum;
        private RelativeLayout noImageLayout;
        private TextView noImageTitle;
        private TextView noImageTopicNum;
        private SimpleDraweeView label;
        private RecyclerView recyclerView;

        private TopicHotItemAdapter itemAdapter;

        /**
         * Entity from the last bind, read by the card's click listener at tap time.
         */
        TopicHotListEntity entity;
        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(com.wellara.assassin.R.id.container);
            // A tap on the card opens its activity's page, for the entity bound last.
            cardView.setOnClickListener(view -> {
                if (entity != null) {
                    TopicNavigator.startActivitiesDetail(context, entity.activity_id, 1);
                }
            });
            imageLayout = itemView.findViewById(R.id.image_layout);
            image = itemView.findViewById(com.ralmevia.chat.R.id.image);
            imageTitle = itemView.findViewById(R.id.image_title);
            imageTopicNum = itemView.findViewById(R.id.image_topic_num);
            noImageLayout = itemView.findViewById(R.id.no_image_layout);
            noImageTitle = itemView.findViewById(R.id.no_image_title);
            noImageTopicNum = itemView.findViewById(R.id.no_image_topic_num);
            label = itemView.findViewById(R.id.label);
            recyclerView = itemView.findViewById(com.wellara.assassin.R.id.recycle_view);
            // Touches on the nested list are watched so that lifting a finger over it still counts
            // as a card tap.
            recyclerView.setOnTouchListener(this::onTouch);
            // The nested list and its adapter are created once per holder; bind only swaps the
            // items.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            itemAdapter = new TopicHotItemAdapter(context);
            recyclerView.setAdapter(itemAdapter);
        }

        private boolean onTouch(View view, MotionEvent motionEvent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 2633, new Class[]{View.class, MotionEvent.class}, Boolean.class);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            // Only ACTION_UP triggers the click, so a press, move and release over the nested list
            // calls performClick once, even after a scroll.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                cardView.performClick();
            }
            // Returning false leaves the event unconsumed, so the nested RecyclerView still gets
            // it for scrolling.
            return false;
        }

        @SuppressLint("SetTextI18n")
        public void bind(TopicHotListEntity data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2632, new Class[]{TopicHotListEntity.class}, Void.class).isSupported) {
                return;
            }
            // Stored before the null check, so a null entry also clears what the click listener
            // sees.
            entity = data;
            if (entity == null) {
                return;
            }
            if (entity.activity_config != null) {
                // The flag shows only when it has an image URL; otherwise GONE removes it from the
                // layout.
                if (!TextUtils.isEmpty(entity.activity_config.flag_image)) {
                    label.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadOriginPicDefault(entity.activity_config.flag_image, label);
                } else {
                    label.setVisibility(View.GONE);
                }

                // With no thumbnail the text-only layout shows; otherwise the image layout does,
                // and both get the same title and count, so a topic_sum of 12 becomes 12 followed
                // by the fixed suffix.
                if (TextUtils.isEmpty(entity.activity_config.thumbnail)) {
                    imageLayout.setVisibility(View.GONE);
                    noImageLayout.setVisibility(View.VISIBLE);

                    noImageTitle.setText(entity.activity_config.topic_label);
                    noImageTopicNum.setText(entity.topic_sum + "个问答");
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                    noImageLayout.setVisibility(View.GONE);

                    ImageLoadUtils.loadOriginPicDefault(entity.activity_config.thumbnail, image);
                    imageTitle.setText(entity.activity_config.topic_label);
                    imageTopicNum.setText(entity.topic_sum + "个问答");
                }
            }

            // Runs for every non-null entry, even without activity_config, and replaces the nested
            // list's items.
            itemAdapter.setItems(entity.topics);
        }
    }

    /**
     * Banner row: a single image that opens the entry's link when tapped.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CardView cardView;
        private SimpleDraweeView imageView;

        TopicHotListEntity entity;

        ImageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(com.wellara.assassin.R.id.container);
            cardView.setOnClickListener(this::onClick);
            imageView = itemView.findViewById(R.id.image_view);
        }

        private void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2655, new Class[]{View.class}, Void.class).isSupported) {
                return;
            }
            if (entity != null) {
                // Opens the link of the most recently bound entry through UrlRouter.
                UrlRouter.openUrl(context, entity.img_link_url);
            }
        }

        public void bind(TopicHotListEntity data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2654, new Class[]{TopicHotListEntity.class}, Void.class).isSupported) {
                return;
            }
            // Stored before the null check, so a null entry also stops clicks from acting on an
            // earlier one.
            entity = data;
            if (entity == null) {
                return;
            }

            ImageLoadUtils.loadOriginPicDefault(entity.img_url, imageView);
        }
    }

    /**
     * Holder for header, empty and footer rows; it binds nothing.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        HeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
