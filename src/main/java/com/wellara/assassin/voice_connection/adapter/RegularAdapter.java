/*
 * Displays plain strings in a RecyclerView, one text label per row, with no click handling.
 * setItems copies the given strings into the adapter's own list and refreshes all rows. The
 * RecyclerView callbacks forward to createHolder, which inflates the row layout, and to
 * bindHolder, which sets the label text for that position.
 */
package com.wellara.assassin.voice_connection.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.assassin.R;

import java.util.ArrayList;
import java.util.List;

public class RegularAdapter extends RecyclerView.Adapter {

    private List<String> items = new ArrayList<>();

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

    class MyHolder extends RecyclerView.ViewHolder  {
        private TextView label;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.regular_text);
        }
    }

    public void setItems(List<String> items) {
        this.items.clear();
        // Passing null clears the list, leaving zero rows.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.regular_item, parent, false);
        return new MyHolder(view);
    }

    public void bindHolder(@NonNull MyHolder holder, int position) {
        // The position argument is valid here because getItemCount reports items.size().
        String entity = items.get(position);
        holder.label.setText(entity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
