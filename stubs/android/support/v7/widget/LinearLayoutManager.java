// Stands in for the Android Support Library (recyclerview-v7): lays items out in lines along one axis, from an anchor item that scrolling moves.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    private static final int INVALID_OFFSET = Integer.MIN_VALUE;

    int orientation;
    private int anchorPosition;
    private int anchorOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset = INVALID_OFFSET;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored and items always run from the start edge, unlike the library, which
     * lays them out from the end when it is true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs != null && attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL) == HORIZONTAL ? HORIZONTAL : VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        // Scroll bars here are measured by item position alone, so there is nothing to switch.
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != this.orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    int lineStart(int position) {
        return position;
    }

    private int lineEnd(int start, int count) {
        int used = 0;
        int end = start;
        while (end < count) {
            int size = Math.min(spanSize(end), spanCount());
            if (used + size > spanCount() && end > start) {
                break;
            }
            used += size;
            end++;
        }
        return end;
    }

    private int start() {
        return orientation == VERTICAL ? getPaddingTop() : getPaddingLeft();
    }

    private int end() {
        boolean vertical = orientation == VERTICAL;
        if ((vertical ? getHeightMode() : getWidthMode()) == View.MeasureSpec.UNSPECIFIED) {
            return Integer.MAX_VALUE / 2;
        }
        return vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    // Binds and measures the views of one line; places them at edge when the line ends after visibleFrom, else leaves them in the scrap.
    private int layoutLine(RecyclerView.Recycler recycler, int first, int last, int edge, int visibleFrom) {
        boolean vertical = orientation == VERTICAL;
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int crossSpace = (vertical ? getWidth() - getPaddingRight() : getHeight() - getPaddingBottom()) - crossStart;
        int crossMode = vertical ? getWidthMode() : getHeightMode();
        // Integer division drops the remainder, so with 1000 px and 3 spans each slot is 333 px
        // and 1 px stays empty; the library spreads leftover pixels across the spans.
        int slot = spanCount() == 1 ? crossSpace : crossSpace / spanCount();
        List<View> views = new ArrayList<>();
        int size = 0;
        int span = 0;
        for (int position = first; position < last; position++) {
            View view = recycler.getViewForPosition(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            Rect insets = recyclerView.itemDecorInsets(view);
            int spans = Math.min(spanSize(position), spanCount());
            int crossSize = spanCount() == 1 ? crossSpace : slot * spans;
            int mode = spanCount() == 1 ? crossMode : View.MeasureSpec.EXACTLY;
            if (vertical) {
                view.measure(getChildMeasureSpec(crossSize, mode, insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width, false),
                        getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin, lp.height, true));
                size = Math.max(size, getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
            } else {
                view.measure(getChildMeasureSpec(getWidth(), getWidthMode(), getPaddingLeft() + getPaddingRight() + insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width, true),
                        getChildMeasureSpec(crossSize, mode, insets.top + insets.bottom + lp.topMargin + lp.bottomMargin, lp.height, false));
                size = Math.max(size, getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin);
            }
            views.add(view);
        }
        boolean add = edge + size > visibleFrom;
        for (View view : views) {
            if (!add) {
                recycler.scrapView(view);
                continue;
            }
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int cross = crossStart + slot * span;
            span += Math.min(spanSize(lp.viewHolder.position), spanCount());
            if (vertical) {
                int right = cross + getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
                layoutDecoratedWithMargins(view, cross, edge, right, edge + getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
            } else {
                int bottom = cross + getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
                layoutDecoratedWithMargins(view, edge, cross, edge + getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin, bottom);
            }
        }
        return size;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        layoutChildren(recycler, state, true);
    }

    private void layoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state, boolean mayShift) {
        int count = state.getItemCount();
        boolean alignEnd = pendingPosition != RecyclerView.NO_POSITION && count > 0 && applyPending(count);
        detachAndScrapAttachedViews(recycler);
        if (count == 0) {
            anchorPosition = 0;
            anchorOffset = 0;
            recycler.recycleScrap();
            return;
        }
        if (alignEnd) {
            anchorOffset = end() - start() - measureLine(recycler, anchorPosition, count);
        }
        int start = start();
        int end = end();
        anchorPosition = lineStart(Math.max(0, Math.min(anchorPosition, count - 1)));
        while (anchorOffset > 0 && anchorPosition > 0) {
            int previous = lineStart(anchorPosition - 1);
            anchorOffset -= measureLine(recycler, previous, count);
            anchorPosition = previous;
        }
        if (anchorPosition == 0 && anchorOffset > 0) {
            anchorOffset = 0;
        }
        int edge = start + anchorOffset;
        int position = anchorPosition;
        while (position < count && edge < end) {
            int next = lineEnd(position, count);
            int size = layoutLine(recycler, position, next, edge, start);
            if (edge + size <= start && next < count) {
                anchorPosition = next;
                anchorOffset += size;
            }
            edge += size;
            position = next;
        }
        recycler.recycleScrap();
        if (mayShift && position >= count && edge < end && (anchorPosition > 0 || anchorOffset < 0)) {
            anchorOffset += end - edge;
            layoutChildren(recycler, state, false);
        }
    }

    private int measureLine(RecyclerView.Recycler recycler, int first, int count) {
        return layoutLine(recycler, first, lineEnd(first, count), 0, Integer.MAX_VALUE);
    }

    // Takes the pending scroll position as anchor; answers whether its line must end at the far edge.
    private boolean applyPending(int count) {
        int position = Math.max(0, Math.min(pendingPosition, count - 1));
        boolean alignEnd = false;
        if (pendingOffset != INVALID_OFFSET) {
            anchorPosition = position;
            anchorOffset = pendingOffset;
        } else {
            View view = findViewByPosition(position);
            boolean vertical = orientation == VERTICAL;
            if (view == null || (vertical ? getDecoratedTop(view) : getDecoratedLeft(view)) < start()
                    || (vertical ? getDecoratedBottom(view) : getDecoratedRight(view)) > end()) {
                alignEnd = view != null ? (vertical ? getDecoratedBottom(view) : getDecoratedRight(view)) > end() : position > anchorPosition;
                anchorPosition = lineStart(position);
                anchorOffset = 0;
            }
        }
        pendingPosition = RecyclerView.NO_POSITION;
        pendingOffset = INVALID_OFFSET;
        return alignEnd;
    }

    @Override
    void onItemsShifted(int from, int by) {
        if (anchorPosition >= from) {
            anchorPosition += by;
        } else if (by < 0 && anchorPosition >= from + by) {
            anchorPosition = from + by;
            anchorOffset = 0;
        }
        anchorPosition = Math.max(0, anchorPosition);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        View reference = getChildAt(0);
        int position = getPosition(reference);
        int before = orientation == VERTICAL ? getDecoratedTop(reference) : getDecoratedLeft(reference);
        anchorOffset -= delta;
        layoutChildren(recycler, state, true);
        View after = findViewByPosition(position);
        if (after == null) {
            return delta;
        }
        return before - (orientation == VERTICAL ? getDecoratedTop(after) : getDecoratedLeft(after));
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        pendingOffset = INVALID_OFFSET;
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    private boolean visible(View child, boolean completely) {
        boolean vertical = orientation == VERTICAL;
        int childStart = vertical ? child.getTop() : child.getLeft();
        int childEnd = vertical ? child.getBottom() : child.getRight();
        int start = start();
        int end = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        return completely ? childStart >= start && childEnd <= end : childEnd > start && childStart < end;
    }

    private int findVisible(boolean fromStart, boolean completely) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(fromStart ? i : count - 1 - i);
            if (visible(child, completely)) {
                return getPosition(child);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    private int averageLineSize() {
        int count = getChildCount();
        if (count == 0) {
            return 0;
        }
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        boolean vertical = orientation == VERTICAL;
        int span = (vertical ? getDecoratedBottom(last) - getDecoratedTop(first) : getDecoratedRight(last) - getDecoratedLeft(first));
        int lines = Math.max(1, (getPosition(last) - getPosition(first)) / spanCount() + 1);
        return span / lines;
    }

    private int scrollOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        int firstStart = orientation == VERTICAL ? getDecoratedTop(first) : getDecoratedLeft(first);
        return getPosition(first) / spanCount() * averageLineSize() + start() - firstStart;
    }

    private int scrollRange(RecyclerView.State state) {
        return (state.getItemCount() + spanCount() - 1) / spanCount() * averageLineSize();
    }

    private int scrollExtent() {
        return orientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Only the vertical scroll measures are given. This stub has no horizontal counterparts, while
     * the library's LinearLayoutManager reports both axes.
     */
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(scrollExtent(), scrollRange(state));
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return scrollRange(state);
    }

}
