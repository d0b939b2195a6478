/*
 * Binds a list of recommended topics to rows that each wrap a TopicRecItemView. onCreateViewHolder
 * and onBindViewHolder delegate to the public createItemViewHolder and bindItem, so other code can
 * build and bind the same rows. The callback passed in is handed to every holder and consulted on
 * each bind.
 */
package com.wellara.assassin.topic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellara.assassin.R;
import com.wellara.assassin.topic.TopicContract;
import com.wellara.assassin.topic.entity.TopicRecEntity;
import com.wellara.assassin.topic.view.TopicRecItemView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class TopicRecAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Held as passed in, not copied, and must be non-null because getItemCount reads its size
     * directly.
     */
    private List<TopicRecEntity> entities;
    private Context context;
    /**
     * Must be non-null: every bind calls isActivityDetail on it.
     */
    private TopicContract.TopicItemCallback callback;

    public TopicRecAdapter(Context context, List<TopicRecEntity> list, TopicContract.TopicItemCallback callback) {
        inflater = LayoutInflater.from(context);
        entities = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TopicRecAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public TopicRecAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopicRecAdapter.ViewHolder(inflater.inflate(R.layout.topic_rec_item_assassin, parent, false), callback);
    }

    public void bindItem(@NonNull TopicRecAdapter.ViewHolder holder, int position) {
        holder.bindData(entities.get(position));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View sendMessageButton;
        TopicRecItemView recItemView;
        SVGAImageView hiAnimation;
        TopicContract.TopicItemCallback callback;

        ViewHolder(View view, TopicContract.TopicItemCallback callback) {
            super(view);
            this.callback = callback;
            recItemView = view.findViewById(R.id.topic_rec_view);
            sendMessageButton = view.findViewById(R.id.topic_send_message);
            hiAnimation = view.findViewById(R.id.hi_svga);
        }

        public void bindData(TopicRecEntity entity) {
            // Each bind resets state a recycled row may still carry: the animation stops, content
            // alpha returns to full and the send button is hidden while keeping its space.
            hiAnimation.stopAnimation(true);
            recItemView.setData(entity);
            // Read from the callback on every bind rather than stored, so a change in it reaches
            // rows as they rebind.
            recItemView.setIsActivityDetail(callback.isActivityDetail());
            recItemView.setContentAlpha(1.0f);
            sendMessageButton.setVisibility(View.INVISIBLE);
        }
    }
}
