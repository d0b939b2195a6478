/*
 * Spaces the cells of a picture grid. Every cell gets the given gap below it and none above, and
 * its left and right insets depend on its span index in the GridLayoutManager.
 */
package com.wellara.assassin.profile.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class EditPictureDecoration extends RecyclerView.ItemDecoration {

    private int rowSpacing;

    //定义行之间的间距设置
    public EditPictureDecoration(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // This cast requires the RecyclerView to use a GridLayoutManager.
        final GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();

        final int spanSize = manager.getSpanCount();

        outRect.bottom = rowSpacing;
        outRect.top = 0;
        // Span 0 sits flush on both sides, and spans 1 to 3 get fixed dp insets converted to
        // pixels; for example, span 1 gets 2.5dp on the left and 5dp on the right. A span index
        // above 3 matches no branch, so its left and right stay as passed in.
        if (manager.getSpanSizeLookup().getSpanIndex(position, spanSize) == 0) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (manager.getSpanSizeLookup().getSpanIndex(position, spanSize) == 1) {
            outRect.left = DensityUtils.dp2px(parent.getContext(), 2.5f);
            outRect.right = DensityUtils.dp2px(parent.getContext(), 5f);
        } else if (manager.getSpanSizeLookup().getSpanIndex(position, spanSize) == 2) {
            outRect.left = DensityUtils.dp2px(parent.getContext(), 5f);
            outRect.right = DensityUtils.dp2px(parent.getContext(), 2.5f);
        } else if (manager.getSpanSizeLookup().getSpanIndex(position, spanSize) == 3) {
            outRect.left = DensityUtils.dp2px(parent.getContext(), 7.5f);
            outRect.right = 0;
        }
    }
}
