/*
 * Lists report reasons as rows and remembers a single highlighted choice. setItems loads the
 * reasons. bindHolder sets each row's text, picks the selected or normal background by comparing
 * the row's position with selectedPosition, and attaches a click handler only if a listener is
 * already set. A tap reports the reason string, moves the selection, and asks RecyclerView to
 * rebind the old and new rows, so only those two backgrounds change.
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

public class ReportDialogAdapter extends RecyclerView.Adapter {

    private List<String> items = new ArrayList<>();

    /**
     * A value of -1 means nothing is selected yet. setItems does not reset it, so the same index
     * stays highlighted after the list is reloaded.
     */
    private int selectedPosition = -1;

    public interface ReportItemClickListener {
        void onItemClick(String reason);
    }

    private ReportItemClickListener itemClickListener;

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

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView reasonText;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.report_reason_text);
        }
    }

    public void setItemClickListener(
            ReportItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    public MyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_reason_item, parent, false);
        return new MyHolder(view);
    }

    public void bindHolder(@NonNull MyHolder holder, int position) {
        String entity = items.get(holder.getAdapterPosition());
        holder.reasonText.setText(entity);

        if (selectedPosition == holder.getAdapterPosition()) {
            holder.reasonText.setBackgroundResource(R.drawable.report_reason_item_select);
        } else {
            holder.reasonText.setBackgroundResource(R.drawable.report_reason_item);
        }
        // Rows bound before setItemClickListener is called get no click handler until they are
        // bound again.
        if (itemClickListener != null) {
            holder.reasonText.setOnClickListener(view -> handleItemClick(entity, holder, view));
        }
    }

    private void handleItemClick(String entity, MyHolder holder, View view) {
        itemClickListener.onItemClick(entity);
        // On the first tap there is no earlier row to clear, so only the new row is refreshed. For
        // example, selecting row 2 and then row 5 refreshes row 5 first and then row 2.
        if (selectedPosition < 0) {
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedPosition);
        } else {
            int preSelect = selectedPosition;
            selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(selectedPosition);
            // Rebinding the old row gives it back the normal background.
            notifyItemChanged(preSelect);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }
}
