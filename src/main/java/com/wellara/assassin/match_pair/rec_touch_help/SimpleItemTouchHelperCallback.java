/*
 * Connects RecyclerView drag and swipe gestures to an ItemTouchAdapter. The allowed directions
 * depend on the layout manager: grids drag in four directions with swiping turned off, while other
 * lists drag vertically and swipe sideways. Accepted moves and swipes are forwarded to the adapter
 * by adapter position, and swiped rows fade as they slide. Holders that implement
 * ItemTouchViewHolder are told when a gesture starts and when it ends, and their alpha is restored
 * at the end.
 */
package com.wellara.assassin.match_pair.rec_touch_help;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * description：Simple implementation of the {@link ItemTouchHelper.Callback} that has all methods
 * implemented.
 */

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float MAX_ALPHA = 1.0f;

    private final ItemTouchAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * In a grid the swipe flags are 0, so items can be dragged but never swiped; elsewhere rows
     * drag up and down and swipe toward start or end.
     */
    @Override
    public int getMovementFlags(
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder
    ) {
        // 列表拖拽类型
        if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        else {
            //flag如果值是0，相当于这个功能被关闭
            return makeMovementFlags(ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }
    }

    @Override
    public boolean onMove(
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder source,
            @NonNull RecyclerView.ViewHolder target
    ) {
        // Returning false refuses a drop onto a row of a different view type, so the adapter is
        // never asked to make that move.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * The direction argument is ignored; every swipe is forwarded as a dismissal at the holder's
     * adapter position.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        adapter.onItemDismiss("", viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(
            @NonNull Canvas c,
            @NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = MAX_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states notify the holder, and the instanceof check also skips a null
        // holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the alpha lowered in onChildDraw, because RecyclerView reuses item views and a
        // faded view would otherwise stay faded.
        viewHolder.itemView.setAlpha(MAX_ALPHA);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
