/*
 * Shows a list of strings in rows built from the school_item layout and passes a tapped row's text
 * to an optional listener. It keeps no selection and draws no dividers; setItems replaces the list
 * and redraws every row.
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

public class SchoolAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called, and in that case getItemCount returns zero.
     */
    private List<String> items;
    private SchoolSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SchoolAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectListener(SchoolSelectListener listener) {
        this.listener = listener;
    }


    @NonNull
    public SchoolAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_item, parent, false);
        SchoolAdapter.ViewHolder viewHolder = new SchoolAdapter.ViewHolder(view);
        return viewHolder;
    }


    public void bindViewHolder(@NonNull SchoolAdapter.ViewHolder holder, int position) {
        // When the list is null or the position is past its end, the holder is left as it was from
        // any earlier bind.
        if (items != null && items.size() > position) {
            holder.nameView.setText(items.get(position));
            // The click handler is replaced on every bind, so a recycled row reports its current
            // position rather than an old one.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The list is read again at click time, so the text reported comes from
                        // whichever list is held when the tap happens.
                        listener.itemSelect(items.get(position));
                    }
                }
            });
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

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.name);
        }
    }

    public interface SchoolSelectListener {
        void itemSelect(String school);
    }
}
