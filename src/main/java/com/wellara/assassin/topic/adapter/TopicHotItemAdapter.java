/*
 * Lists the topics of one hot card, each row showing the author's portrait, the topic text and a
 * formatted creation time. The owning card hands over a list through setTopics, which replaces the
 * reference and redraws all rows.
 */
package com.wellara.assassin.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.chatui.utils.ChatTimeFormatter;
import com.wellara.assassin.R;
import com.ralmevia.queen.topic.entity.TopicRecEntity;
import com.ralmevia.common.util.ImageLoader;

import java.util.List;

public class TopicHotItemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * One formatter per adapter, shared by all of its rows.
     */
    private ChatTimeFormatter timeFormatter = new ChatTimeFormatter();
    private List<TopicRecEntity> topics;

    public TopicHotItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_hot_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(topics.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is only reached once setTopics has
        // supplied a list with items.
        return topics == null ? 0 : topics.size();
    }

    public void setTopics(List<TopicRecEntity> topics) {
        // The list is kept by reference; later changes to it show only after another notify call.
        this.topics = topics;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatar;
        private TextView title;
        private TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.photo_view);
            title = itemView.findViewById(R.id.topic_title);
            time = itemView.findViewById(R.id.topic_time);
        }

        public void bindData(TopicRecEntity entity) {
            // A null entity, user_info or topic_info each skip their part of the row.
            if (entity == null) return;
            if (entity.user_info != null) {
                ImageLoader.loadImage(entity.user_info.portrait, avatar, 0);
            }
            if (entity.topic_info != null) {
                title.setText(entity.topic_info.content);
                // create_time is multiplied by 1000 to get milliseconds, so 90 becomes 90000; the
                // long literal keeps the product in long arithmetic.
                time.setText(timeFormatter.format(entity.topic_info.create_time * 1000L));
            }
        }
    }
}
