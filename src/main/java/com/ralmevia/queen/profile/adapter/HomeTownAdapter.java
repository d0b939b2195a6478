/*
 * Shows a list of strings as selectable rows, with a check image on the current choice, and passes
 * taps to an optional listener. setItems stores the list and the selected text, then redraws.
 * bindViewHolder compares each row's text with the selection, ignoring case, and hides the divider
 * on the first row only. A tap moves the selection, redraws every row and then notifies the
 * listener, so the view and the caller stay in step.
 */
package com.ralmevia.queen.profile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.queen.R;

import java.util.List;

public class HomeTownAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private HomeTownSelectListener listener;
    /**
     * Text of the chosen row, compared ignoring case; when it is null no row matches, because
     * equalsIgnoreCase returns false for null.
     */
    private String selectedItem;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((HomeTownAdapter.ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The selection is stored before notifyDataSetChanged, so the redraw already uses it.
     */
    public void setItems(List<String> items, String item) {
        this.selectedItem = item;
        this.items = items;

        notifyDataSetChanged();
    }

    public void setSelectListener(HomeTownSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    public HomeTownAdapter.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_select_item, parent, false);
        HomeTownAdapter.ViewHolder viewHolder = new HomeTownAdapter.ViewHolder(view);
        return viewHolder;
    }


    public void bindViewHolder(@NonNull HomeTownAdapter.ViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position));

        // Only the first row, index 0, drops its divider; the else branch resets holders recycled
        // from that row.
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);

        }

        // Example: with selectedItem "paris", a row reading "Paris" shows the check image and
        // every other row hides it.
        if (items.get(position).equalsIgnoreCase(selectedItem)) {

            holder.selectImageView.setVisibility(View.VISIBLE);
        } else {
            holder.selectImageView.setVisibility(View.GONE);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap changes nothing, not even the selection shown on
                // screen.
                if (listener != null) {

                    // The selection moves before the listener fires, and redrawing all rows clears
                    // the check image from the row chosen before.
                    selectedItem = items.get(position);
                    notifyDataSetChanged();

                    listener.itemSelect(items.get(position));

                }
            }
        });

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
        private ImageView selectImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(com.wellara.assassin.R.id.name);
            dividerView = itemView.findViewById(R.id.divider);
            selectImageView = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }

    public interface HomeTownSelectListener {
        void itemSelect(String text);
    }


}
