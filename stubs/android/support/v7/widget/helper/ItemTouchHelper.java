// Stands in for the Android Support Library (recyclerview-v7 ItemTouchHelper): long-press drag to reorder and swipe to dismiss.
package android.support.v7.widget.helper;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;
    private static final int DIRECTION_FLAG_COUNT = 8;

    private final Callback callback;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private RecyclerView.ViewHolder selected;
    private int actionState = ACTION_STATE_IDLE;
    private float initialX;
    private float initialY;
    private float dx;
    private float dy;
    private int startLeft;
    private int startTop;

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                initialX = e.getX();
                initialY = e.getY();
            } else if (action == MotionEvent.ACTION_MOVE && selected == null) {
                checkSwipe(e);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (selected != null) {
                    release(action == MotionEvent.ACTION_UP);
                }
            }
            return selected != null;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            if (selected == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    updateDelta(e);
                    if (actionState == ACTION_STATE_DRAG) {
                        moveIfNecessary();
                    }
                    recyclerView.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    release(e.getActionMasked() == MotionEvent.ACTION_UP);
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept && selected != null) {
                select(null, ACTION_STATE_IDLE);
            }
        }
    };

    public ItemTouchHelper(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeItemDecoration(this);
            this.recyclerView.removeOnItemTouchListener(touchListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
            recyclerView.addOnItemTouchListener(touchListener);
            gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    View child = ItemTouchHelper.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child == null || selected != null || !callback.isLongPressDragEnabled()) {
                        return;
                    }
                    RecyclerView.ViewHolder holder = ItemTouchHelper.this.recyclerView.getChildViewHolder(child);
                    if (holder != null && (flags(holder) >> (ACTION_STATE_DRAG * DIRECTION_FLAG_COUNT) & 0xff) != 0) {
                        initialX = e.getX();
                        initialY = e.getY();
                        dx = dy = 0;
                        select(holder, ACTION_STATE_DRAG);
                    }
                }
            });
        }
    }

    private int flags(RecyclerView.ViewHolder holder) {
        int flags = callback.getMovementFlags(recyclerView, holder);
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int absolute = flags & ~(START | END | START << 8 | END << 8 | START << 16 | END << 16);
        for (int shift = 0; shift <= 16; shift += 8) {
            int relative = flags >> shift & 0xff;
            if ((relative & START) != 0) {
                absolute |= (rtl ? RIGHT : LEFT) << shift;
            }
            if ((relative & END) != 0) {
                absolute |= (rtl ? LEFT : RIGHT) << shift;
            }
        }
        return absolute;
    }

    private void checkSwipe(MotionEvent e) {
        if (!callback.isItemViewSwipeEnabled()) {
            return;
        }
        float moveX = e.getX() - initialX;
        float moveY = e.getY() - initialY;
        int slop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        if (Math.abs(moveX) < slop && Math.abs(moveY) < slop) {
            return;
        }
        View child = recyclerView.findChildViewUnder(initialX, initialY);
        RecyclerView.ViewHolder holder = child == null ? null : recyclerView.getChildViewHolder(child);
        if (holder == null) {
            return;
        }
        int swipeFlags = flags(holder) >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT) & 0xff;
        // Unlike the library, a swipe along the axis the layout manager scrolls is not refused, so
        // swipe and scroll can compete.
        boolean horizontal = Math.abs(moveX) > Math.abs(moveY);
        int direction = horizontal ? (moveX < 0 ? LEFT : RIGHT) : (moveY < 0 ? UP : DOWN);
        if ((swipeFlags & direction) != 0) {
            dx = dy = 0;
            select(holder, ACTION_STATE_SWIPE);
            updateDelta(e);
        }
    }

    private void updateDelta(MotionEvent e) {
        int allowed = flags(selected) >> (actionState * DIRECTION_FLAG_COUNT) & 0xff;
        dx = e.getX() - initialX;
        dy = e.getY() - initialY;
        if ((allowed & LEFT) == 0) {
            dx = Math.max(0, dx);
        }
        if ((allowed & RIGHT) == 0) {
            dx = Math.min(0, dx);
        }
        if ((allowed & UP) == 0) {
            dy = Math.max(0, dy);
        }
        if ((allowed & DOWN) == 0) {
            dy = Math.min(0, dy);
        }
    }

    /**
     * Unlike the library, there is no move threshold, canDropOver check, edge auto-scroll or
     * onMoved call: onMove fires on each move while the dragged centre is over another child, and
     * its result is ignored.
     */
    private void moveIfNecessary() {
        View view = selected.itemView;
        float centerX = startLeft + dx + view.getWidth() / 2f;
        float centerY = startTop + dy + view.getHeight() / 2f;
        View targetView = recyclerView.findChildViewUnder(centerX, centerY);
        if (targetView == null || targetView == view) {
            return;
        }
        RecyclerView.ViewHolder target = recyclerView.getChildViewHolder(targetView);
        if (target != null && target.getAdapterPosition() != RecyclerView.NO_POSITION && selected.getAdapterPosition() != RecyclerView.NO_POSITION) {
            callback.onMove(recyclerView, selected, target);
        }
    }

    private void release(boolean up) {
        RecyclerView.ViewHolder holder = selected;
        int state = actionState;
        // Unlike the library, only distance past the threshold counts, not fling speed, and
        // nothing animates: the item snaps back and onSwiped runs at once.
        if (up && state == ACTION_STATE_SWIPE) {
            View view = holder.itemView;
            int direction = 0;
            if (Math.abs(dx) > view.getWidth() * callback.getSwipeThreshold(holder)) {
                direction = dx < 0 ? LEFT : RIGHT;
            } else if (Math.abs(dy) > view.getHeight() * callback.getSwipeThreshold(holder)) {
                direction = dy < 0 ? UP : DOWN;
            }
            select(null, ACTION_STATE_IDLE);
            if (direction != 0) {
                callback.onSwiped(holder, direction);
            }
            return;
        }
        select(null, ACTION_STATE_IDLE);
    }

    private void select(@Nullable RecyclerView.ViewHolder holder, int state) {
        if (selected != null) {
            RecyclerView.ViewHolder previous = selected;
            selected = null;
            callback.clearView(recyclerView, previous);
        }
        selected = holder;
        actionState = holder == null ? ACTION_STATE_IDLE : state;
        if (holder != null) {
            startLeft = holder.itemView.getLeft();
            startTop = holder.itemView.getTop();
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        callback.onSelectedChanged(holder, actionState);
        recyclerView.invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (selected != null) {
            View view = selected.itemView;
            callback.onChildDraw(c, parent, selected, startLeft + dx - view.getLeft(), startTop + dy - view.getTop(), actionState, true);
        }
    }

    public abstract static class Callback {

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags) | makeFlag(ACTION_STATE_SWIPE, swipeFlags) | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public abstract int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target);

        public abstract void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return .5f;
        }

        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }

        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }
    }
}
