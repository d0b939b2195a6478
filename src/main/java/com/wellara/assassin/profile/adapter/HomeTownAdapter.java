/*
 * Shows a list of strings as selectable rows in a RecyclerView and marks the row matching the
 * current selection with an icon. setItems replaces the list and the selection together and then
 * refreshes every row. bindItem compares each row's text to the selection, ignoring case. When a
 * listener is set, tapping a row's name moves the selection to that row, redraws all rows so only
 * that row shows the icon, and reports the string to the listener.
 */
package com.wellara.assassin.profile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;

import java.util.List;

public class HomeTownAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied. It is null until setItems is called, and getItemCount treats
     * that as an empty list.
     */
    private List<String> items;
    /**
     * Compared ignoring case, so "ab" matches a row reading "AB". A null value matches no row.
     */
    private String selectedItem;
    private OnItemSelectListener selectListener;

    public void setItems(List<String> items, String selected) {
        this.selectedItem = selected;
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, int position) {
        // The cast holds because onCreateViewHolder always delegates to createItemViewHolder,
        // which returns this class's ViewHolder.
        bindItem((ViewHolder) holders, position);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_select_item, parent, false);
        return new ViewHolder(view);
    }


    public void bindItem(@NonNull final ViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position));
        // The first row hides its divider, so no line is drawn above the top item.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        if (items.get(position).equalsIgnoreCase(selectedItem)) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The position is the one captured when the row was bound. The selection only
                    // changes when a listener is set. Redrawing every row, rather than just one,
                    // also clears the icon from the previously selected row wherever it sits.
                    selectedItem = items.get(position);
                    notifyDataSetChanged();
                    selectListener.onItemSelected(items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public interface OnItemSelectListener {
        void onItemSelected(String item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View divider;
        private ImageView selectIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            divider = itemView.findViewById(R.id.divider);
            selectIcon = itemView.findViewById(R.id.select_img);
        }
    }


}
