/*
 * An ItemTouchHelper.Callback that lets RecyclerView rows be dragged left or right but not swiped,
 * and reports each step to a DragListener. onMove refuses moves between rows of different view
 * types; otherwise it passes on the from and to adapter positions. onSelectedChanged marks the
 * dragged row as pressed, and clearView unmarks it and calls onItemReleased. This class changes no
 * adapter data itself; any reordering is left to the listener.
 */
package com.ralmevia.queen.timeline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DragItemCallBack extends ItemTouchHelper.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Must be non-null, because onMove and clearView call it without a check.
     */
    private DragListener listener;

    public DragItemCallBack(Context context, DragListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {


        // If PatchProxy reports a patch, its result is returned in place of the body; the other
        // overrides use the same guard.
        if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 4552, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 4552, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.class);
        }

        // Only horizontal drag is enabled. swipeFlags 0 enables no swipe direction, so
        // ItemTouchHelper never calls onSwiped.
        int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {

        if (PatchProxy.isSupport(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 4553, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 4553, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.class);
        }

        // Returning false keeps the dragged row where it is, so rows are only reordered among rows
        // of the same view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Both positions stay 0 when the RecyclerView has no adapter, so the listener then
        // receives (0, 0).
        int fromPosition = 0;
        int toPosition = 0;
        if (recyclerView.getAdapter() != null) {
            // getAdapterPosition can return NO_POSITION (-1) while an update is pending, and that
            // value is passed on unchanged.
            fromPosition = source.getAdapterPosition();
            toPosition = target.getAdapterPosition();
        }

        listener.onItemMoved(fromPosition, toPosition);
        // true tells ItemTouchHelper that the move took place, so it goes on tracking the drag
        // from the target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, actionState}, this, changeQuickRedirect, false, 4554, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, actionState}, this, changeQuickRedirect, false, 4554, new Class[]{RecyclerView.ViewHolder.class, Integer.class}, Void.class);
            return;
        }

        // When a drag ends this is called with ACTION_STATE_IDLE and a null holder. So the pressed
        // state is only set when an action starts, and clearView removes it.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            viewHolder.itemView.setPressed(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 4555, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.class)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 4555, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Void.class);
            return;
        }

        // super resets the drag's visual offsets on the view; after that the pressed state is
        // cleared and the listener is told the row was dropped.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setPressed(false);
        listener.onItemReleased(viewHolder);
    }

}
