/*
 * Shows a single-choice strip of filters, each with an icon, a name and a marker that is visible
 * only on the selected filter. The selectedPosition index, the selectedFilter reference and each
 * FilterItem's selected flag together record which filter is chosen. setSelectedPosition changes
 * them from code without calling the listener. A tap in BaseHolder changes them and then reports
 * the new filter through OnFilterSelectListener. Both paths rebind the old and new rows so only
 * the new one shows the marker.
 */
package com.wellara.assassin.videorecord.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.assassin.R;
import com.wellara.assassin.videorecord.entity.FilterItem;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.android.ClickUtils;

public class FilterSelectAdapter extends BaseRecyclerAdapter {

    /**
     * -1 until a filter is chosen; both selection paths overwrite it.
     */
    private int selectedPosition = -1;
    /**
     * The FilterItem at selectedPosition, kept so a tap can clear its flag without a lookup.
     */
    private FilterItem selectedFilter;

    private OnFilterSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder only builds BaseHolder.
        bindHolder((BaseRecycleViewHolder) holder, position);
    }

    public FilterSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(inflater.inflate(R.layout.record_filter_select_item, parent, false));
    }

    public void bindHolder(BaseRecycleViewHolder holder, int position) {
        FilterItem filterItem = (FilterItem) getItem(position);

        holder.bindData(filterItem, position);
    }

    /**
     * Chooses a filter from code without calling the listener. Indexes outside the list, or the
     * current choice, return with no redraw; with 3 filters, position 3 is ignored.
     */
    public void setSelectedPosition(int position) {

        if (position < 0 || position >= getItemCount()) return;

        if (position == selectedPosition) return;

        //取消上一个被选中的
        int lastSelectedPosition = selectedPosition;

        selectedPosition = position;
        selectedFilter = (FilterItem) getItem(selectedPosition);

        //刷新当前选中的
        if (selectedFilter != null) {
            selectedFilter.selected = true;
        }
        // Called even if the item is null; that row's bindData returns early.
        notifyItemChanged(selectedPosition);

        //刷新之前的
        if (lastSelectedPosition >= 0 && lastSelectedPosition < getItemCount()) {
            FilterItem filterItem = (FilterItem) getItem(lastSelectedPosition);
            if (filterItem != null) {
                filterItem.selected = false;
                notifyItemChanged(lastSelectedPosition);
            }
        }
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(FilterItem filter);
    }

    /**
     * Binds one filter cell: the selection marker, the icon resource and the name.
     */
    public class BaseHolder extends BaseRecycleViewHolder<FilterItem> {

        private ImageView selectView;
        private ImageView iconView;
        private TextView textView;

        BaseHolder(View itemView) {
            super(itemView);
            selectView = (ImageView) findViewById(R.id.iv_select);
            iconView = (ImageView) findViewById(R.id.iv_icon);
            textView = (TextView) findViewById(R.id.tv_text);
        }

        @Override
        public void bindData(final FilterItem filter, final int position) {
            if (filter == null) return;

            // GONE rather than INVISIBLE, so unselected cells reserve no space for the marker.
            selectView.setVisibility(filter.selected ? View.VISIBLE : View.GONE);

            iconView.setImageResource(filter.iconRes);

            textView.setText(filter.name);

            // The click listener is set again on each bind so it captures the current filter and
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick(v)) return;
                    // Quick repeat taps and taps on the active filter return before any state
                    // changes.
                    if (filter.selected) return;

                    // Unmarks the previous filter and redraws its row. The guard skips this while
                    // nothing is chosen.
                    if (selectedFilter != null && selectedPosition != -1) {
                        selectedFilter.selected = false;
                        notifyItemChanged(selectedPosition);
                    }

                    filter.selected = true;
                    selectedFilter = filter;
                    selectedPosition = position;
                    notifyItemChanged(position);

                    // The listener receives the newly chosen filter only after both rows have been
                    // marked for redraw.
                    if (listener != null) listener.onFilterSelected(selectedFilter);
                }
            });
        }

    }

}
