// Stands in for the Android Support Library (recyclerview-v7).
package android.support.v7.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LinearSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = center(targetView, layoutManager, true) - (layoutManager.getPaddingLeft() + (layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight()) / 2);
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = center(targetView, layoutManager, false) - (layoutManager.getPaddingTop() + (layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom()) / 2);
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        boolean horizontal = layoutManager.canScrollHorizontally();
        if (!horizontal && !layoutManager.canScrollVertically()) {
            return null;
        }
        int middle = horizontal
                ? layoutManager.getPaddingLeft() + (layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight()) / 2
                : layoutManager.getPaddingTop() + (layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom()) / 2;
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int distance = Math.abs(center(child, layoutManager, horizontal) - middle);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * The centre is taken between decorated edges without margins; the library measures from
     * margin to margin.
     */
    private static int center(View child, RecyclerView.LayoutManager layoutManager, boolean horizontal) {
        return horizontal
                ? (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2
                : (layoutManager.getDecoratedTop(child) + layoutManager.getDecoratedBottom(child)) / 2;
    }
}
