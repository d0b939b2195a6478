package com.ralmevia.queen.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.List;

/**
 * Lays out the cards from the top position on, the top card over the ones below it, and moves the
 * top position when the top card is swiped out or a swiped card is rewound.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    // Duration of a released drag flying out or going back.
    private static final int RELEASE_DURATION = 200;

    private final Context context;
    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8.0f;
    private float scaleInterval = 0.05f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20.0f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition = 0;
    // Offset of the top card from its place, while dragged or animated.
    private float dx;
    private float dy;
    private ValueAnimator animator;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int last = Math.min(topPosition + visibleCount, state.getItemCount()) - 1;
        // The deepest card is added first, so the top card is drawn last and gets touches first.
        for (int position = last; position >= topPosition; position--) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
        updateCards();
    }

    // The top card follows the drag offset and turns with it; each card below sits one interval
    // further back and comes forward as the top card nears the threshold.
    private void updateCards() {
        float ratio = ratio();
        float offset = translationInterval * context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = getPosition(child) - topPosition;
            if (index < 0) {
                continue;
            }
            if (index == 0) {
                child.setTranslationX(dx);
                child.setTranslationY(dy);
                child.setRotation(getWidth() == 0 ? 0 : Math.max(-maxDegree, Math.min(maxDegree, maxDegree * dx / getWidth())));
                child.setScaleX(1.0f);
                child.setScaleY(1.0f);
            } else {
                float step = index - ratio;
                float scale = 1.0f - step * scaleInterval;
                child.setTranslationX(0);
                child.setTranslationY(stackFrom == StackFrom.Top ? -step * offset : stackFrom == StackFrom.Bottom ? step * offset : 0);
                child.setRotation(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
        }
    }

    // How far the top card is towards the swipe threshold, from 0 to 1.
    private float ratio() {
        float x = getWidth() == 0 ? 0 : Math.abs(dx) / (getWidth() * swipeThreshold);
        float y = getHeight() == 0 ? 0 : Math.abs(dy) / (getHeight() * swipeThreshold);
        return Math.min(1.0f, Math.max(x, y));
    }

    private Direction dragDirection() {
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    boolean canDrag() {
        return (canScrollHorizontal || canScrollVertical) && animator == null && topPosition < getItemCount();
    }

    void drag(float x, float y) {
        if (!canDrag()) {
            return;
        }
        dx = canScrollHorizontal ? x : 0;
        dy = canScrollVertical ? y : 0;
        updateCards();
        if (dx != 0 || dy != 0) {
            listener.onCardDragging(dragDirection(), ratio());
        }
    }

    void release() {
        if (animator != null || (dx == 0 && dy == 0)) {
            return;
        }
        Direction direction = dragDirection();
        if (ratio() >= 1.0f && directions.contains(direction)) {
            swipeOut(direction, RELEASE_DURATION, 0, dy, new AccelerateInterpolator());
        } else {
            animateTo(0, 0, RELEASE_DURATION, 0, new DecelerateInterpolator(), listener::onCardCanceled);
        }
    }

    void swipe() {
        if (animator != null || topPosition >= getItemCount()) {
            return;
        }
        SwipeAnimationSetting setting = swipeAnimationSetting;
        swipeOut(setting.getDirection(), setting.getDuration(), setting.getDelay(), setting.getTop(), setting.getInterpolator());
    }

    private void swipeOut(Direction direction, int duration, int delay, float endY, Interpolator interpolator) {
        float toX = direction == Direction.Left ? -2 * getWidth() : direction == Direction.Right ? 2 * getWidth() : dx;
        float toY = direction == Direction.Top ? -2 * getHeight() : direction == Direction.Bottom ? 2 * getHeight() : endY;
        animateTo(toX, toY, duration, delay, interpolator, () -> {
            topPosition++;
            dx = 0;
            dy = 0;
            requestLayout();
            listener.onCardSwiped(direction);
        });
    }

    private void animateTo(float toX, float toY, int duration, int delay, Interpolator interpolator, Runnable end) {
        final float fromX = dx;
        final float fromY = dy;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            dx = fromX + (toX - fromX) * value;
            dy = fromY + (toY - fromY) * value;
            updateCards();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                end.run();
            }
        });
        animator.start();
    }

    /** Brings the last swiped card back on top. A running swipe is finished first. */
    void rewind() {
        if (animator != null) {
            animator.end();
        }
        if (topPosition == 0) {
            return;
        }
        topPosition--;
        dx = 0;
        dy = 0;
        requestLayout();
        listener.onCardRewound();
        listener.onCardChanged();
    }

    public int getTopPosition() {
        return topPosition;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        requestLayout();
    }

    /** Offset in dp between one card and the next below it. */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
        requestLayout();
    }

    /** Scale lost by each card below the top one. */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    /** Share of the width (or height) a drag must pass for its release to swipe the card. */
    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    /** Rotation in degrees of the top card dragged a full width. */
    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    /** Directions a released drag may swipe the card in. */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }
}
