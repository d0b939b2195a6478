/*
 * Lets the user reorder picture cells by dragging, while the item whose data is "add_pictures"
 * stays fixed. ItemTouchHelper asks getMovementFlags whether a held cell may move, then calls
 * onMove for each position it crosses. onMove passes accepted moves to the adapter's movePicture.
 */
package com.wellara.assassin.profile.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;

public class EditDragCallback extends ItemTouchHelper.Callback {

    /**
     * The adapter is read to find the add tile and is reordered on each accepted move.
     */
    private EditPicturesAdapter adapter;

    public EditDragCallback(EditPicturesAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置滑动类型标记
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int itemPosition = viewHolder.getLayoutPosition();

        // The add tile gets no flags, so it can never be picked up.
        if ("add_pictures".equals(((ListItem) adapter.getItem(itemPosition)).getData())) {
            return makeMovementFlags(0, 0);
        }

        // With swipe flags at zero, cells can only be dragged, so onSwiped has nothing to handle.
        final int swipeFlags = 0;
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 当Item被移动的时候回调，adapter数据交换
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int fromPosition = source.getAdapterPosition();
        final int toPosition = target.getAdapterPosition();

        // Refusing a drop onto the add tile keeps it last; returning false leaves the list
        // unchanged for this step.
        if ("add_pictures".equals(((ListItem) adapter.getItem(toPosition)).getData())) {
            return false;
        }

        adapter.movePicture(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
