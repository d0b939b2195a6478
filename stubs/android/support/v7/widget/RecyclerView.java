// Stands in for the Android Support Library (recyclerview-v7): a small RecyclerView that lays out and binds its adapter's items through its layout manager.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final Recycler recycler = new Recycler();
    private final State state = new State();
    private final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> itemTouchListeners = new ArrayList<>();
    private final AdapterDataObserver observer = new DataObserver();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    Adapter adapter;
    LayoutManager layout;
    private OnScrollListener legacyScrollListener;
    private OnItemTouchListener activeTouchListener;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private boolean hasFixedSize;
    private int scrollState = SCROLL_STATE_IDLE;
    private VelocityTracker velocityTracker;
    private int initialX;
    private int initialY;
    private int lastX;
    private int lastY;
    private int smoothTarget = NO_POSITION;

    public RecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    public void setAdapter(@Nullable Adapter adapter) {
        stopScroll();
        // The old adapter only loses the observer, while the library also calls its
        // onDetachedFromRecyclerView.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAndRecycleViews();
        recycler.pool.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    @Nullable
    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout == this.layout) {
            return;
        }
        stopScroll();
        removeAndRecycleViews();
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            if (layout.recyclerView != null) {
                throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
            }
            layout.recyclerView = this;
        }
        requestLayout();
    }

    @Nullable
    public LayoutManager getLayoutManager() {
        return layout;
    }

    private void removeAndRecycleViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            removeViewInLayout(child);
            ViewHolder holder = getChildViewHolder(child);
            if (holder != null) {
                recycler.recycleHolder(holder);
            }
        }
        recycler.recycleScrap();
    }

    /**
     * Stored but never read in this stub. The library uses it to skip a full relayout when item
     * changes cannot alter the RecyclerView's own size.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setRecycledViewPool(@Nullable RecycledViewPool pool) {
        recycler.pool = pool == null ? new RecycledViewPool() : pool;
    }

    public void setItemAnimator(@Nullable ItemAnimator animator) {
        itemAnimator = animator;
    }

    @Nullable
    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void addItemDecoration(@NonNull ItemDecoration decor) {
        addItemDecoration(decor, -1);
    }

    public void addItemDecoration(@NonNull ItemDecoration decor, int index) {
        if (index < 0) {
            decorations.add(decor);
        } else {
            decorations.add(index, decor);
        }
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        decorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(@NonNull OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    @Deprecated
    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        legacyScrollListener = listener;
    }

    public void addOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(@NonNull OnItemTouchListener listener) {
        itemTouchListeners.remove(listener);
        if (activeTouchListener == listener) {
            activeTouchListener = null;
        }
    }

    void setScrollState(int newState) {
        if (newState == scrollState) {
            return;
        }
        scrollState = newState;
        if (newState != SCROLL_STATE_SETTLING) {
            scroller.abortAnimation();
        }
        if (layout != null) {
            layout.onScrollStateChanged(newState);
        }
        if (legacyScrollListener != null) {
            legacyScrollListener.onScrollStateChanged(this, newState);
        }
        for (int i = scrollListeners.size() - 1; i >= 0; i--) {
            scrollListeners.get(i).onScrollStateChanged(this, newState);
        }
    }

    void dispatchOnScrolled(int dx, int dy) {
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        if (legacyScrollListener != null) {
            legacyScrollListener.onScrolled(this, dx, dy);
        }
        for (int i = scrollListeners.size() - 1; i >= 0; i--) {
            scrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    public ViewHolder getChildViewHolder(@NonNull View child) {
        // A view whose params are not this class's LayoutParams gives null here, unlike the
        // library, which throws IllegalArgumentException for a view that is not a direct child.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).viewHolder : null;
    }

    public int getChildAdapterPosition(@NonNull View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    @Deprecated
    public int getChildPosition(@NonNull View child) {
        return getChildLayoutPosition(child);
    }

    public int getChildLayoutPosition(@NonNull View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getLayoutPosition();
    }

    @Nullable
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && holder.getAdapterPosition() == position) {
                return holder;
            }
        }
        return null;
    }

    @Nullable
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public void scrollToPosition(int position) {
        stopScroll();
        if (layout != null) {
            layout.scrollToPosition(position);
            awakenScrollBars();
        }
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, state, position);
        }
    }

    // Scrolls a frame at a time until the target position's view is in sight, then aligns it.
    void startSmoothScroll(int position) {
        stopScroll();
        smoothTarget = position;
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(flinger);
    }

    private int smoothStep() {
        View target = layout.findViewByPosition(smoothTarget);
        boolean vertical = layout.canScrollVertically();
        int size = vertical ? getHeight() : getWidth();
        // Each frame moves at most a third of the view, e.g. 300 px for a 900 px height. The
        // library's smooth scroller instead moves at a speed set per inch of screen.
        int step = Math.max(1, size / 3);
        if (target == null) {
            View first = getChildCount() == 0 ? null : getChildAt(0);
            boolean forward = first == null || layout.getPosition(first) < smoothTarget;
            return forward ? step : -step;
        }
        int start = vertical ? getPaddingTop() : getPaddingLeft();
        int end = size - (vertical ? getPaddingBottom() : getPaddingRight());
        int childStart = (vertical ? layout.getDecoratedTop(target) : layout.getDecoratedLeft(target));
        int childEnd = (vertical ? layout.getDecoratedBottom(target) : layout.getDecoratedRight(target));
        int distance = childStart < start ? childStart - start : childEnd > end ? Math.min(childEnd - end, childStart - start) : 0;
        return Math.max(-step, Math.min(step, distance));
    }

    @Override
    public void scrollTo(int x, int y) {
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout != null) {
            scrollByInternal(layout.canScrollHorizontally() ? x : 0, layout.canScrollVertically() ? y : 0);
        }
    }

    boolean scrollByInternal(int x, int y) {
        if (adapter == null || layout == null || (x == 0 && y == 0)) {
            return false;
        }
        int consumedX = x != 0 ? layout.scrollHorizontallyBy(x, recycler, state) : 0;
        int consumedY = y != 0 ? layout.scrollVerticallyBy(y, recycler, state) : 0;
        if (consumedX != 0 || consumedY != 0) {
            dispatchOnScrolled(consumedX, consumedY);
            invalidate();
            awakenScrollBars();
        }
        return consumedX != 0 || consumedY != 0;
    }

    public void smoothScrollBy(int dx, int dy) {
        if (layout == null) {
            return;
        }
        dx = layout.canScrollHorizontally() ? dx : 0;
        dy = layout.canScrollVertically() ? dy : 0;
        if (dx != 0 || dy != 0) {
            stopScroll();
            // OverScroller's default duration is used whatever the distance; the library derives
            // the duration from the distance.
            scroller.startScroll(0, 0, dx, dy);
            flingX = flingY = 0;
            setScrollState(SCROLL_STATE_SETTLING);
            postOnAnimation(flinger);
        }
    }

    /**
     * No fling listener is asked first, unlike the library, which offers the fling to its
     * OnFlingListener before scrolling and lets a SnapHelper take it over.
     */
    public boolean fling(int velocityX, int velocityY) {
        if (layout == null) {
            return false;
        }
        velocityX = layout.canScrollHorizontally() && Math.abs(velocityX) >= minFlingVelocity ? velocityX : 0;
        velocityY = layout.canScrollVertically() && Math.abs(velocityY) >= minFlingVelocity ? velocityY : 0;
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        velocityX = Math.max(-maxFlingVelocity, Math.min(velocityX, maxFlingVelocity));
        velocityY = Math.max(-maxFlingVelocity, Math.min(velocityY, maxFlingVelocity));
        stopScroll();
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        flingX = flingY = 0;
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(flinger);
        return true;
    }

    public void stopScroll() {
        removeCallbacks(flinger);
        smoothTarget = NO_POSITION;
        setScrollState(SCROLL_STATE_IDLE);
    }

    private int flingX;
    private int flingY;
    private final Runnable flinger = new Runnable() {
        @Override
        public void run() {
            if (scrollState != SCROLL_STATE_SETTLING || layout == null) {
                return;
            }
            if (smoothTarget != NO_POSITION) {
                int step = smoothStep();
                boolean moved = step != 0 && scrollByInternal(layout.canScrollHorizontally() ? step : 0, layout.canScrollVertically() ? step : 0);
                if (moved) {
                    postOnAnimation(this);
                } else {
                    stopScroll();
                }
                return;
            }
            if (scroller.computeScrollOffset()) {
                int dx = scroller.getCurrX() - flingX;
                int dy = scroller.getCurrY() - flingY;
                flingX = scroller.getCurrX();
                flingY = scroller.getCurrY();
                boolean moved = scrollByInternal(dx, dy);
                if (!scroller.isFinished() && (moved || (dx == 0 && dy == 0))) {
                    postOnAnimation(this);
                    return;
                }
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    /**
     * Only the vertical scroll-bar measures go to the layout manager. The horizontal ones keep
     * View's defaults here, while the library forwards both axes.
     */
    @Override
    public int computeVerticalScrollOffset() {
        return layout != null && layout.canScrollVertically() ? layout.computeVerticalScrollOffset(state) : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return layout != null && layout.canScrollVertically() ? layout.computeVerticalScrollExtent(state) : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return layout != null && layout.canScrollVertically() ? layout.computeVerticalScrollRange(state) : 0;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layout == null) {
            setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight()), chooseSize(heightSpec, getPaddingTop() + getPaddingBottom()));
            return;
        }
        layout.setMeasureSpecs(widthSpec, heightSpec);
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY && MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY || adapter == null) {
            setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight()), chooseSize(heightSpec, getPaddingTop() + getPaddingBottom()));
            return;
        }
        dispatchLayout();
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            right = Math.max(right, layout.getDecoratedRight(child) + ((LayoutParams) child.getLayoutParams()).rightMargin);
            bottom = Math.max(bottom, layout.getDecoratedBottom(child) + ((LayoutParams) child.getLayoutParams()).bottomMargin);
        }
        setMeasuredDimension(chooseSize(widthSpec, right + getPaddingRight()), chooseSize(heightSpec, bottom + getPaddingBottom()));
    }

    private static int chooseSize(int spec, int desired) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, desired);
            default:
                return desired;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        layout.setMeasureSpecs(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        dispatchLayout();
    }

    private void dispatchLayout() {
        if (adapter == null) {
            removeAndRecycleViews();
            return;
        }
        state.itemCount = adapter.getItemCount();
        layout.onLayoutChildren(recycler, state);
        layout.onLayoutCompleted(state);
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(c, this, state);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(c, this, state);
        }
    }

    Rect itemDecorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.decorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decoration : decorations) {
            tmp.set(0, 0, 0, 0);
            decoration.getItemOffsets(tmp, child, this, state);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (layout == null) {
            throw new IllegalStateException("RecyclerView has no LayoutManager");
        }
        return layout.generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            activeTouchListener = null;
        }
        for (OnItemTouchListener listener : new ArrayList<>(itemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeTouchListener = listener;
                return true;
            }
        }
        if (layout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = (int) (e.getX() + 0.5f);
                initialY = lastY = (int) (e.getY() + 0.5f);
                if (scrollState == SCROLL_STATE_SETTLING) {
                    stopScroll();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    private void startDragIfMoved(MotionEvent e) {
        int x = (int) (e.getX() + 0.5f);
        int y = (int) (e.getY() + 0.5f);
        if (scrollState != SCROLL_STATE_DRAGGING
                && (layout.canScrollHorizontally() && Math.abs(x - initialX) > touchSlop || layout.canScrollVertically() && Math.abs(y - initialY) > touchSlop)) {
            lastX = x;
            lastY = y;
            getParent().requestDisallowInterceptTouchEvent(true);
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (activeTouchListener != null) {
            int action = e.getActionMasked();
            activeTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                activeTouchListener = null;
            }
            return true;
        }
        if (layout == null || !(layout.canScrollVertically() || layout.canScrollHorizontally())) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
        // Only the first pointer's coordinates are used. The library follows the active pointer
        // across ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = lastX = (int) (e.getX() + 0.5f);
                initialY = lastY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int x = (int) (e.getX() + 0.5f);
                    int y = (int) (e.getY() + 0.5f);
                    scrollByInternal(layout.canScrollHorizontally() ? lastX - x : 0, layout.canScrollVertically() ? lastY - y : 0);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                if (!fling((int) -velocityTracker.getXVelocity(), (int) -velocityTracker.getYVelocity())) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : itemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    void attachChild(ViewHolder holder, int index) {
        View view = holder.itemView;
        if (holder.detached) {
            attachViewToParent(view, index, view.getLayoutParams());
            holder.detached = false;
        } else {
            addViewInLayout(view, index, view.getLayoutParams(), true);
            adapter.onViewAttachedToWindow(holder);
        }
    }

    void detachChild(int index) {
        View view = getChildAt(index);
        detachViewFromParent(index);
        getChildViewHolder(view).detached = true;
    }

    void dropDetached(ViewHolder holder) {
        if (holder.detached) {
            removeDetachedView(holder.itemView, false);
            holder.detached = false;
        }
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            for (ViewHolder holder : attachedAndScrapped()) {
                holder.invalid = true;
                holder.positionUnknown = true;
            }
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (ViewHolder holder : attachedAndScrapped()) {
                if (holder.position >= positionStart && holder.position < positionStart + itemCount) {
                    holder.invalid = true;
                }
            }
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            shift(positionStart, itemCount);
            if (layout != null) {
                layout.onItemsShifted(positionStart, itemCount);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            for (ViewHolder holder : attachedAndScrapped()) {
                if (holder.position >= positionStart && holder.position < positionStart + itemCount) {
                    holder.removed = true;
                    holder.invalid = true;
                }
            }
            shift(positionStart + itemCount, -itemCount);
            if (layout != null) {
                layout.onItemsShifted(positionStart + itemCount, -itemCount);
            }
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // itemCount is ignored and exactly one item moves. The library throws
            // IllegalArgumentException when more than one item is moved.
            for (ViewHolder holder : attachedAndScrapped()) {
                if (holder.removed) {
                    continue;
                }
                if (holder.position == fromPosition) {
                    holder.position = toPosition;
                } else if (fromPosition < toPosition && holder.position > fromPosition && holder.position <= toPosition) {
                    holder.position--;
                } else if (fromPosition > toPosition && holder.position >= toPosition && holder.position < fromPosition) {
                    holder.position++;
                }
            }
            requestLayout();
        }

        private void shift(int from, int by) {
            for (ViewHolder holder : attachedAndScrapped()) {
                if (!holder.removed && holder.position >= from) {
                    holder.position += by;
                }
            }
        }
    }

    private List<ViewHolder> attachedAndScrapped() {
        List<ViewHolder> holders = new ArrayList<>(recycler.scrap);
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null) {
                holders.add(holder);
            }
        }
        return holders;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        @NonNull
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The new holder's view may already have a parent here, while the library throws
            // IllegalStateException when onCreateViewHolder returns an attached view.
            VH holder = onCreateViewHolder(parent, viewType);
            holder.itemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(@NonNull VH holder, int position) {
            holder.position = position;
            holder.itemViewType = getItemViewType(position);
            holder.itemId = hasStableIds ? getItemId(position) : NO_ID;
            holder.invalid = false;
            holder.removed = false;
            holder.positionUnknown = false;
            // Payloads are always empty, so the ones given to notifyItemChanged are dropped. The
            // library passes them on so that a partial rebind is possible.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void setHasStableIds(boolean hasStableIds) {
            if (!observers.isEmpty()) {
                throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
            }
            this.hasStableIds = hasStableIds;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public abstract int getItemCount();

        public void onViewAttachedToWindow(@NonNull VH holder) {
        }

        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            if (observers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // Removing an observer that was never registered does nothing here. The library's
            // Observable throws IllegalStateException for it.
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, @Nullable Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                observers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class ViewHolder {
        @NonNull
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType = INVALID_TYPE;
        long itemId = NO_ID;
        boolean invalid = true;
        boolean removed;
        boolean positionUnknown;
        boolean detached;

        public ViewHolder(@NonNull View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return removed || positionUnknown ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        public final long getItemId() {
            return itemId;
        }

    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder viewHolder;
        final Rect decorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

    }

    public abstract static class ItemDecoration {
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
        }

        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
        }

        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e);

        void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class State {
        int itemCount;

        public int getItemCount() {
            return itemCount;
        }

    }

    // Item changes are applied at the next layout without animation; the animator keeps the settings the code gives it.
    public abstract static class ItemAnimator {
        private long addDuration = 120;

        public void setAddDuration(long addDuration) {
            this.addDuration = addDuration;
        }
    }

    public static class RecycledViewPool {
        private final SparseArray<ArrayList<ViewHolder>> scrap = new SparseArray<>();

        public void clear() {
            scrap.clear();
        }

        @Nullable
        public ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> holders = scrap.get(viewType);
            return holders == null || holders.isEmpty() ? null : holders.remove(holders.size() - 1);
        }

        public void putRecycledView(ViewHolder holder) {
            ArrayList<ViewHolder> holders = scrap.get(holder.itemViewType);
            if (holders == null) {
                holders = new ArrayList<>();
                scrap.put(holder.itemViewType, holders);
            }
            if (holders.size() < 5 && !holders.contains(holder)) {
                holder.position = NO_POSITION;
                holder.itemId = NO_ID;
                holder.invalid = true;
                holders.add(holder);
            }
        }
    }

    public final class Recycler {
        final ArrayList<ViewHolder> scrap = new ArrayList<>();
        RecycledViewPool pool = new RecycledViewPool();

        @NonNull
        public View getViewForPosition(int position) {
            if (position < 0 || position >= state.getItemCount()) {
                throw new IndexOutOfBoundsException("Invalid item position " + position + ". Item count:" + state.getItemCount());
            }
            int type = adapter.getItemViewType(position);
            ViewHolder holder = null;
            for (ViewHolder h : scrap) {
                if (h.position == position && !h.removed && !h.positionUnknown && h.itemViewType == type) {
                    holder = h;
                    break;
                }
            }
            if (holder == null) {
                for (ViewHolder h : scrap) {
                    if (h.itemViewType == type && (h.removed || h.positionUnknown)) {
                        holder = h;
                        break;
                    }
                }
            }
            if (holder != null) {
                scrap.remove(holder);
            } else {
                holder = pool.getRecycledView(type);
                if (holder == null) {
                    holder = adapter.createViewHolder(RecyclerView.this, type);
                }
            }
            if (holder.invalid || holder.position != position) {
                adapter.bindViewHolder(holder, position);
            }
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            LayoutParams rvLp;
            if (lp == null) {
                rvLp = (LayoutParams) generateDefaultLayoutParams();
                holder.itemView.setLayoutParams(rvLp);
            } else if (!(lp instanceof LayoutParams)) {
                rvLp = (LayoutParams) generateLayoutParams(lp);
                holder.itemView.setLayoutParams(rvLp);
            } else {
                rvLp = (LayoutParams) lp;
            }
            rvLp.viewHolder = holder;
            return holder.itemView;
        }

        @NonNull
        public List<ViewHolder> getScrapList() {
            return Collections.unmodifiableList(scrap);
        }

        public void recycleView(@NonNull View view) {
            ViewHolder holder = getChildViewHolder(view);
            if (view.getParent() == RecyclerView.this) {
                removeViewInLayout(view);
            }
            scrap.remove(holder);
            dropDetached(holder);
            recycleHolder(holder);
        }

        public void clear() {
            recycleScrap();
        }

        void scrapView(View view) {
            ViewHolder holder = getChildViewHolder(view);
            if (!scrap.contains(holder)) {
                scrap.add(holder);
            }
        }

        /**
         * The adapter is not told of recycling; the library calls its onViewRecycled first.
         */
        void recycleHolder(ViewHolder holder) {
            pool.putRecycledView(holder);
        }

        void recycleScrap() {
            for (ViewHolder holder : new ArrayList<>(scrap)) {
                dropDetached(holder);
                recycleHolder(holder);
            }
            scrap.clear();
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        private int widthMode;
        private int heightMode;
        private int width;
        private int height;

        public abstract LayoutParams generateDefaultLayoutParams();

        void setMeasureSpecs(int wSpec, int hSpec) {
            width = MeasureSpec.getSize(wSpec);
            widthMode = MeasureSpec.getMode(wSpec);
            height = MeasureSpec.getSize(hSpec);
            heightMode = MeasureSpec.getMode(hSpec);
        }

        public int getWidthMode() {
            return widthMode;
        }

        public int getHeightMode() {
            return heightMode;
        }

        public void onLayoutChildren(Recycler recycler, State state) {
        }

        public void onLayoutCompleted(State state) {
        }

        void onItemsShifted(int from, int by) {
        }

        void onScrollStateChanged(int state) {
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return 0;
        }

        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return 0;
        }

        public void scrollToPosition(int position) {
        }

        /**
         * This base class scrolls by itself. The library's base method only logs an error, and
         * each layout manager must override it.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.startSmoothScroll(position);
        }

        public boolean supportsPredictiveItemAnimations() {
            return false;
        }

        public int computeVerticalScrollOffset(@NonNull State state) {
            return 0;
        }

        public int computeVerticalScrollExtent(@NonNull State state) {
            return 0;
        }

        public int computeVerticalScrollRange(@NonNull State state) {
            return 0;
        }

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        @Nullable
        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public int getPosition(@NonNull View view) {
            return ((LayoutParams) view.getLayoutParams()).viewHolder.getLayoutPosition();
        }

        @Nullable
        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder != null && holder.position == position && !holder.removed) {
                    return child;
                }
            }
            return null;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getPaddingLeft() {
            return recyclerView == null ? 0 : recyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return recyclerView == null ? 0 : recyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return recyclerView == null ? 0 : recyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return recyclerView == null ? 0 : recyclerView.getPaddingBottom();
        }

        public void detachAndScrapAttachedViews(@NonNull Recycler recycler) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                recyclerView.detachChild(i);
                recycler.scrapView(child);
            }
        }

        public void addView(View child) {
            recyclerView.attachChild(recyclerView.getChildViewHolder(child), -1);
        }

        public void measureChildWithMargins(@NonNull View child, int widthUsed, int heightUsed) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = recyclerView.itemDecorInsets(child);
            int widthSpec = getChildMeasureSpec(width, widthMode, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + insets.left + insets.right + widthUsed, lp.width, canScrollHorizontally());
            int heightSpec = getChildMeasureSpec(height, heightMode, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom + heightUsed, lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        public static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension, boolean canScroll) {
            int size = Math.max(0, parentSize - padding);
            if (childDimension >= 0) {
                return MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY);
            }
            if (canScroll) {
                if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
                    return MeasureSpec.makeMeasureSpec(size, parentMode);
                }
                return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            if (childDimension == ViewGroup.LayoutParams.MATCH_PARENT) {
                return MeasureSpec.makeMeasureSpec(size, parentMode);
            }
            return MeasureSpec.makeMeasureSpec(size, parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        }

        public void layoutDecoratedWithMargins(@NonNull View child, int left, int top, int right, int bottom) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.decorInsets;
            child.layout(left + insets.left + lp.leftMargin, top + insets.top + lp.topMargin, right - insets.right - lp.rightMargin, bottom - insets.bottom - lp.bottomMargin);
        }

        public int getDecoratedMeasuredWidth(@NonNull View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).decorInsets;
            return child.getMeasuredWidth() + insets.left + insets.right;
        }

        public int getDecoratedMeasuredHeight(@NonNull View child) {
            Rect insets = ((LayoutParams) child.getLayoutParams()).decorInsets;
            return child.getMeasuredHeight() + insets.top + insets.bottom;
        }

        public int getDecoratedLeft(@NonNull View child) {
            return child.getLeft() - ((LayoutParams) child.getLayoutParams()).decorInsets.left;
        }

        public int getDecoratedTop(@NonNull View child) {
            return child.getTop() - ((LayoutParams) child.getLayoutParams()).decorInsets.top;
        }

        public int getDecoratedRight(@NonNull View child) {
            return child.getRight() + ((LayoutParams) child.getLayoutParams()).decorInsets.right;
        }

        public int getDecoratedBottom(@NonNull View child) {
            return child.getBottom() + ((LayoutParams) child.getLayoutParams()).decorInsets.bottom;
        }
    }
}
