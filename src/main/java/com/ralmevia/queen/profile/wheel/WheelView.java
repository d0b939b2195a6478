package com.ralmevia.queen.profile.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralmevia.queen.profile.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the current item in the middle with VISIBLE_ITEMS / 2 neighbours above
 * and below; dragging by one item height moves the current item by one.
 */
public class WheelView extends LinearLayout {

    /**
     * Odd, so the current item sits in the middle with two items above and two below it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into whole item steps, positive for upward drags.
     */
    private float dragged;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // A current item past the new adapter's end moves to the last item, or to 0 when the
        // adapter is empty.
        if (adapter != null && currentItem >= adapter.getItemCount()) {
            currentItem = Math.max(0, adapter.getItemCount() - 1);
        }
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are clamped to the adapter's items; listeners hear only real changes.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // Clamped: with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(adapter.getItemCount() - 1, index));
        // Same index: the views are rebuilt, but no listener is called.
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates over a copy, so a listener may add listeners while it is being told.
        for (WheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Five slots, from currentItem - 2 to currentItem + 2. Slots before the first or after the
        // last item get an empty FrameLayout, so the current item stays in the middle.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = adapter.getItem(i, null, this);
            if (item == null) {
                item = new FrameLayout(getContext());
            }
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            // Height 0 with weight 1 gives every slot an equal share of the wheel's height.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            params.gravity = Gravity.CENTER;
            addView(item, params);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        // At least 1, so the division below is never by zero before layout.
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward drags add. With itemHeight 40, dragging 95 px up gives 2 steps and leaves
                // 15 px.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero, so partial items carry over in dragged.
                int steps = (int) (dragged / itemHeight);
                if (steps != 0) {
                    dragged -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            default:
                // All events are consumed, so the gesture stays with this view.
                return true;
        }
    }
}
