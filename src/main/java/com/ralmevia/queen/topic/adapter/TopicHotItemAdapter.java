/*
 * Lists the topics inside one hot-topic card, where each row shows the author's portrait, the
 * topic text and its formatted creation time. The list comes in through setItems, which stores it
 * and refreshes every row. getItemCount treats a missing list as empty. One view type and one
 * holder serve all rows, and each proxied method lets a patch registered in changeQuickRedirect
 * answer first.
 */
package com.ralmevia.queen.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.utils.ChatTimeFormatter;
import com.ralmevia.queen.R;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.queen.util.ImageLoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class TopicHotItemAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * One formatter shared by every holder of this adapter.
     */
    private ChatTimeFormatter timeFormatter = new ChatTimeFormatter();
    /**
     * Stored as given to setItems; null means no rows.
     */
    private List<TopicRecEntity> items;

    public TopicHotItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 2657, new Class[]{ViewGroup.class, Integer.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        // There is only one row layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 2658, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        ((ViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2659, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // A null list yields zero rows, so onBindViewHolder is never reached without a list.
        return items != null ? items.size() : 0;
    }

    public void setItems(List<TopicRecEntity> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 2660, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        this.items = items;
        // The new list may differ in size and order, so every row is refreshed.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private SimpleDraweeView portrait;
        private TextView title;
        private TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(com.wellara.assassin.R.id.portrait);
            title = itemView.findViewById(R.id.topic_title);
            time = itemView.findViewById(R.id.topic_time);
        }

        public void bind(TopicRecEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2656, new Class[]{TopicRecEntity.class}, Void.class).isSupported) {
                return;
            }
            // A null entry returns before any view is touched.
            if (entity == null) {
                return;
            }
            // Each part is filled only when its source is present; a missing user_info or
            // topic_info leaves those views unchanged.
            if (entity.user_info != null) {
                ImageLoadUtils.loadSmallPic(entity.user_info.portrait, portrait, 0);
            }

            if (entity.topic_info != null) {
                title.setText(entity.topic_info.content);
                // The long literal makes the product long before it is formatted, so large values
                // do not overflow an int.
                time.setText(timeFormatter.format(entity.topic_info.create_time * 1000L));
            }
        }
    }
}
