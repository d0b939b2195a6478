/*
 * Shows ClerkEntity items as tappable tag labels in a RecyclerView and reports taps to one
 * listener. setEntities replaces the adapter's list contents and refreshes every row. The
 * overridden RecyclerView callbacks forward to createHolder, which inflates the tag layout, and to
 * bindHolder, which fills each label with the entity's comment_text.
 */
package com.wellara.assassin.voice_connection.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.voice_connection.entity.ClerkEntity;

import java.util.ArrayList;
import java.util.List;

public class CallOverAppraiseAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setEntities copies elements into it, so later edits to the
     * caller's list do not show until setEntities is called again.
     */
    private List<ClerkEntity> entities = new ArrayList<>();

    private CallOverItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        return createHolder(parent, viewType);
    }

    public interface CallOverItemClickListener {
        void onItemClick(View v, int position, ClerkEntity entity);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView tagText;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.appraise_tag);
        }
    }

    public void setItemClickListener(
            CallOverItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_over_tag_item, parent, false);
        return new MyHolder(view);
    }

    public void bindHolder(@NonNull MyHolder holder, int position) {
        ClerkEntity entity = entities.get(holder.getAdapterPosition());
        holder.tagText.setText(entity.comment_text);
        // The lambda captures the entity bound here, while dispatchClick reads the position when
        // the tap happens, so the position reflects any moves made since binding.
        holder.tagText.setOnClickListener(view -> dispatchClick(holder, entity, view));
    }

    private void dispatchClick(MyHolder holder, ClerkEntity entity, View v) {
        itemClickListener
                .onItemClick(v, holder.getAdapterPosition(), entity);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setEntities(List<ClerkEntity> list) {
        entities.clear();
        // A null list just empties the adapter, which then reports zero rows.
        if (list != null) {
            entities.addAll(list);
        }
        notifyDataSetChanged();
    }
}
