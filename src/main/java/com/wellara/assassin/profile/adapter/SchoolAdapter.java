/*
 * Shows a plain list of strings in a RecyclerView and reports the text of a tapped row to a click
 * listener. It keeps no state beyond the list and the listener, so a tap changes nothing on
 * screen. setItems swaps the list reference and refreshes every row.
 */
package com.wellara.assassin.profile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;

import java.util.List;

public class SchoolAdapter extends RecyclerView.Adapter {
    private List<String> items;
    private SchoolAdapter.OnItemClickListener clickListener;

    public void setItems(List<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setClickListener(SchoolAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        // The cast holds because onCreateViewHolder always delegates to createItemViewHolder,
        // which builds this class's ViewHolder.
        bindItem((ViewHolder) holders, position);
    }

    @NonNull
    public SchoolAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item, parent, false);
        return new SchoolAdapter.ViewHolder(view);
    }


    public void bindItem(@NonNull final SchoolAdapter.ViewHolder holder, final int position) {
        // Skips binding when the list is null or shorter than the position, for example position 5
        // with three items, instead of throwing.
        if (items == null || items.size() <= position) {
            return;
        }
        holder.nameText.setText(items.get(position));

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setClickListener may be called after rows
                // are bound.
                if (clickListener != null) {
                    clickListener.onItemClick(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
