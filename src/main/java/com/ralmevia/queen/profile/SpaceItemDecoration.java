/*
 * Gives every RecyclerView item a gap of spaceSize pixels below it, and gives the item at adapter
 * position 0 the same gap above. Example: with spaceSize 16 and three items, 16 pixels sit above
 * the first item and 16 below each item, so the gaps between items and at both ends are equal.
 */
package com.ralmevia.queen.profile;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    int spaceSize;

    public SpaceItemDecoration(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 3810, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.class).isSupported) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = spaceSize;
        outRect.top = 0;

        // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so such a
        // view gets no top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spaceSize;
        }
    }
}
