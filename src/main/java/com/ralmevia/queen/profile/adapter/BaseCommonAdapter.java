/*
 * Shows a list of strings in a RecyclerView, one row per string built from the common_select_item
 * layout, and passes a tapped row's text to an optional listener. The framework's create and bind
 * callbacks hand off to the public createItemViewHolder and bindViewHolder. setItems replaces the
 * list and redraws every row, and only the first row hides its divider.
 */
package com.ralmevia.queen.profile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.queen.R;

import java.util.List;

public class BaseCommonAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; it stays null until setItems is called, and until then
     * getItemCount reports zero rows.
     */
    private List<String> items;
    private CommonSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place this adapter builds
        // holders.
        bindViewHolder((BaseCommonAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Rebinds every row, because the adapter keeps no finer record of what changed.
        notifyDataSetChanged();
    }

    public void setSelectListener(CommonSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BaseCommonAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_select_item, parent, false);
        BaseCommonAdapter.ViewHolder viewHolder = new BaseCommonAdapter.ViewHolder(view);
        return viewHolder;
    }


    public void bindViewHolder(@NonNull BaseCommonAdapter.ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
        // The divider separates rows, so index 0 has none; the else branch restores it on a
        // recycled holder that had it hidden.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }


        // The listener is read when the tap happens, so a listener set after binding still
        // receives taps.
        holder.nameView.setOnClickListener((view) -> {
            onItemClicked(position, view);
        });
    }


    private void onItemClicked(int position, View view) {
        if (listener != null) {
            listener.itemSelect(items.get(position));
        }
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View dividerView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.name);
            dividerView = itemView.findViewById(R.id.divider);

        }
    }

    public interface CommonSelectListener {
        void itemSelect(String name);
    }
}
