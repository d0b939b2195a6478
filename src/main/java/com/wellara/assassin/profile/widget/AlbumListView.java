/*
 * Lays out a user's album as a grid whose first item is a large square, and lets the user reorder
 * photos by press-and-drag or tap a slot. populateViews builds one AlbumItemView per entry of
 * images, and onLayout places the first six around the large item. On touch down,
 * dispatchTouchEvent snapshots the pressed item and, after a short delay, a floating copy is added
 * to the GridLayout given to setRootView, which must be set first. Moving that copy over another
 * photo runs animateSwap, which reorders images and rebuilds the views when its animation ends; up
 * or cancel removes the copy.
 */
package com.wellara.assassin.profile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumListView extends FrameLayout implements View.OnTouchListener {

    /**
     * Item views in the same order as the children added by populateViews; bindTags tags each with
     * its index.
     */
    private List<View> itemViews = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Media shown, in slot order; setImages stores the given list itself, so swaps reorder the
     * caller's list too.
     */
    private List<UserInfoEntity.MediaEntity> images = new ArrayList<>();

    OnItemClickListener itemClickListener;
    /**
     * False while a swap animation runs, which stops updateSwapTarget from starting another swap.
     */
    private boolean swapEnabled = true;

    ObjectAnimator translateAnimator;
    OnSwipListener swipListener;
    private int pendingIndex = -1;

    /**
     * Gap in pixels between cells and around the grid; the constructor sets it to 10 dp.
     */
    public int itemSpacing = -1;
    /**
     * Set true by onTouch when it delivers a click, so a pending long-press runnable skips
     * starting a drag; reset on each down.
     */
    private boolean longPressTriggered = false;
    /**
     * Item under the last press, or the child hidden at the swap target after a relayout; removing
     * the floating copy makes it visible again.
     */
    private View pressedView = null;

    int moveX;
    int moveY;
    int downX;
    int downY;
    long downTime;

    private GridLayout rootView;

    /**
     * Side of a small cell, refreshed from cellSize on each layout; bigItemSize is two cells plus
     * one gap.
     */
    private int itemSize;
    private int bigItemSize;

    private Bitmap dragBitmap;
    private ImageView dragView; // 拖动View
    /**
     * Half the pressed item's width and height, so the copy is centred under the finger.
     */
    private int grabOffsetX;
    private int grabOffsetY;
    /**
     * Difference between raw screen and local touch coordinates, that is, where this view's origin
     * sits on screen.
     */
    private int rawOffsetX;
    private int rawOffsetY;

    private int touchStartX; // Initial x touch position
    private int touchStartY; // Initial y touch position
    /**
     * Slot the dragged photo now occupies after a swap, or -1 when no drag is active; onLayout
     * hides the child at this index.
     */
    private int swapTargetIndex = -1; // index the dragged item was moved to
    private int lastTargetIndex = -1;
    /**
     * Slot the drag started from; after each swap it moves to swapTargetIndex.
     */
    private int dragFromIndex; // 拖动列表的index

    /**
     * Highest index whose media has a non-empty url, or -1; items after it are empty slots that
     * can be tapped but not dragged or dropped onto.
     */
    private int lastImageIndex; //最后一张照片的index

    /**
     * Starts the drag 50 ms after touch down unless a click was already delivered or the pressed
     * item is no longer shown, then hides the item so only the copy is visible.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (longPressTriggered) {
                return;
            }
            if (pressedView.isShown()) {
                startDragAnimation();
                pressedView.setVisibility(GONE);
            }
        }
    };

    public void setRootView(GridLayout rootView) {
        this.rootView = rootView;
    }

    public AlbumListView(Context context) {
        this(context, null);
    }

    public AlbumListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemSpacing = dpToPx(10, context);
        inflater = LayoutInflater.from(context);
        populateViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressTriggered = false;
                removeCallbacks(longPressRunnable);
                this.touchStartX = (int) ev.getX();
                this.touchStartY = (int) ev.getY();
                // Index of the visible child under the touch, or -1 when there is none.
                dragFromIndex = hitTestChild(touchStartX, touchStartY);

                // Empty slots after the last photo and misses start no drag; the event passes on
                // unchanged so the item's own tap handling still runs.
                if (dragFromIndex > lastImageIndex) {
                    return super.dispatchTouchEvent(ev);
                }

                if (dragFromIndex == -1) {
                    return super.dispatchTouchEvent(ev);
                } else {
                    pressedView = getChildAt(dragFromIndex);
                }

                pressedView.setDrawingCacheEnabled(true);
                this.dragBitmap = Bitmap.createBitmap(pressedView.getDrawingCache());
                pressedView.destroyDrawingCache();

                // Both reduce to half the item's size: for a 310 px wide item, grabOffsetX is 310
                // / 2 = 155.
                this.grabOffsetX = pressedView.getLeft() + (pressedView.getWidth() / 2) - pressedView.getLeft();
                this.grabOffsetY = pressedView.getTop() + (pressedView.getHeight() / 2) - pressedView.getTop();

                this.rawOffsetX = (int) (ev.getRawX() - touchStartX);
                this.rawOffsetY = (int) (ev.getRawY() - touchStartY);

                // The drag begins only if no up, cancel or click intervenes within 50 ms; each
                // down first removes any earlier pending runnable.
                postDelayed(longPressRunnable, 50);


                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();

                if (AlbumListView.this.dragView != null) {
                    // Screen position of the finger, shifted by half the item so the copy is
                    // centred under it, then moved up by this view's top offset to match the
                    // coordinates used in startDragAnimation.
                    moveDragView(moveX - grabOffsetX + rawOffsetX, moveY - grabOffsetY + rawOffsetY - getStatusBarOffset(getContext()));
                    updateSwapTarget(moveX, moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Removing the copy also shows the hidden item again, and dropping the pending
                // runnable keeps a quick tap from starting a drag.
                resetDrag();
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_CANCEL:
                resetDrag();
                removeCallbacks(longPressRunnable);
                break;
        }

        // Every event still goes to the children, so item taps handled in onTouch work alongside
        // dragging.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases the ancestors' intercept block and then runs the same handling
                // as up.
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(false);
                // The tag is the slot index set by bindTags.
                int tag = (int) v.getTag();

                // Any release on an empty slot counts as a click with status false, however far or
                // long the finger moved.
                if (tag > lastImageIndex) {
                    if (itemClickListener != null) {
                        longPressTriggered = true;
                        itemClickListener.onItemClick(getChildAt(tag), tag, false);
                    } else {
                        longPressTriggered = false;
                    }
                } else {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // A photo slot counts as tapped only within 20 px on each axis and 200 ms: a
                    // down at (100, 100) and an up at (110, 95) after 150 ms reports status true.
                    if (Math.abs(moveX - downX) < 20 && Math.abs(moveY - downY) < 20 && (System.currentTimeMillis() - downTime) < 200) {
                        if (itemClickListener != null) {
                            longPressTriggered = true;
                            itemClickListener.onItemClick(getChildAt(tag), tag, true);
                        } else {
                            longPressTriggered = false;
                        }

                    } else {
                        longPressTriggered = false;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors from intercepting while a finger is on an item, so the parent
                // chain does not take over the gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) event.getX();
                downY = (int) event.getY();
                downTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // Always consumes the event so this listener receives the whole gesture.
        return true;
    }

    Rect hitRect = new Rect();

    /**
     * Walks children from last to first so the topmost one wins, skipping non-visible ones such as
     * the hidden dragged item; returns -1 when none contains the point.
     */
    public int hitTestChild(int x, int y) {
        final int childCount = getChildCount();

        for (int childIndex = childCount - 1; childIndex >= 0; childIndex--) {
            final View child = getChildAt(childIndex);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(hitRect);

            if (hitRect.contains(x, y)) {
                return childIndex;
            }
        }
        return -1;
    }

    private void startDragAnimation() {
        int[] vLocation = new int[2];
        pressedView.getLocationOnScreen(vLocation);
        float startTranX = vLocation[0];
        // The start position is the item's own spot on screen, lifted by this view's top offset.
        float startTranY = vLocation[1] - getStatusBarOffset(getContext());

        // A reused copy is first detached from its old parent, since a view added again may have
        // only one parent.
        if (dragView == null) {
            this.dragView = new ImageView(getContext());
        } else {
            ViewGroup viewGroup = (ViewGroup) dragView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(dragView);
            }
        }
        this.dragView.setImageBitmap(dragBitmap);
        rootView.addView(dragView);
        // Shrinks the copy to 80% of a small cell: a 310 px small item scales by 0.8, the 650 px
        // large one by 310 * 0.8 / 650, about 0.38.
        float scale = (float) (itemSize * 0.8 / pressedView.getWidth());
        final float tranX = (touchStartX - grabOffsetX + rawOffsetX);
        final float tranY = (touchStartY - grabOffsetY + rawOffsetY - getStatusBarOffset(getContext()));
        final ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(dragView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scale));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(320).start();

        // Slides the copy from the item's place to under the finger over 200 ms while it scales
        // over 320 ms.
        translateAnimator = ObjectAnimator.ofPropertyValuesHolder(dragView,
                PropertyValuesHolder.ofFloat("translationX", startTranX, tranX),
                PropertyValuesHolder.ofFloat("translationY", startTranY, tranY));

        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimator.setDuration(200).start();

    }


    /**
     * Clearing dragView tells later moves and updateSwapTarget that no copy is active.
     */
    private void removeDragView() {
        if (dragView != null) {
            rootView.removeView(dragView);
            dragView = null;
            if (pressedView != null) {
                pressedView.setVisibility(VISIBLE);
            }
        }
    }

    private void moveDragView(int x, int y) {
        if (dragView != null) {
            if (translateAnimator != null && translateAnimator.isRunning()) {
                // Ends the slide-in so its updates do not overwrite the finger position set below.
                translateAnimator.end();
            }
            ViewCompat.setTranslationX(dragView, x);
            ViewCompat.setTranslationY(dragView, y);
        }
    }

    private void updateSwapTarget(int x, int y) {
        if (dragView != null) {
            int childTargetIndex = hitTestChild(x, y);
            // Empty slots after the last photo are never drop targets.
            if (childTargetIndex > lastImageIndex) {
                return;
            }
            // Swaps only onto a different, real slot, and not while a swap animation runs.
            if (childTargetIndex != dragFromIndex && childTargetIndex != -1 && swapEnabled) {
                animateSwap(dragFromIndex, childTargetIndex);
            }
        }
    }

    private void resetDrag() {
        removeDragView();
        // With the target reset, the next layout hides no child.
        swapTargetIndex = -1;
    }


    /**
     * Returns this view's top on screen, or its top in the window when that is zero; drag
     * coordinates are shifted by it.
     */
    private int getStatusBarOffset(Context context) {
        int location[] = new int[2];
        this.getLocationOnScreen(location);
        int statusBarOffset = location[1];
        if (statusBarOffset == 0) {
            getLocationInWindow(location);
            statusBarOffset = location[1];
        }
        return statusBarOffset;
    }


    public void setImages(List<UserInfoEntity.MediaEntity> images) {
        this.images = images;
        populateViews();
    }

    /**
     * Returns a new list holding only entries with a non-empty url, in their current order.
     */
    public List<UserInfoEntity.MediaEntity> getImages() {
        final List<UserInfoEntity.MediaEntity> latestMediaList = new ArrayList<>();
        for (UserInfoEntity.MediaEntity media : images) {
            if (!StringUtils.isEmpty(media.url)) {
                latestMediaList.add(media);
            }
        }
        return latestMediaList;
    }

    boolean dirty = false;
    int contentHeight = 0;

    /**
     * Rebuilds one item view per image; the first item spans two cells.
     */
    public void populateViews() {
        itemViews.clear();
        dirty = false;
        removeAllViews();
        // Starts at -1 so a list without urls leaves every slot empty.
        lastImageIndex = -1;
        for (int i = 0; i < images.size(); i++) {
            if (!StringUtils.isEmpty(images.get(i).url)) {
                lastImageIndex = i;
            }
            // With a cell of 310 px and spacing 30, the first item is 310 + 30 + 310 = 650 px,
            // covering two cells and the gap between them.
            int with = cellSize();
            if (i == 0) {
                with = with + itemSpacing + with;
            }
            final AlbumItemView albumItemView = new AlbumItemView(getContext(), with);
            albumItemView.loadImage(images.get(i).url, with);

            // Entries with veri_stat 2 get the cover overlay.
            if (images.get(i).veri_stat == 2) {
                albumItemView.setCoverVisible(true);
            }
            itemViews.add(albumItemView);
            addView(albumItemView);
        }
        // Tags and listeners are bound once all views exist, so each tag equals the child index.
        bindTags();
    }

    private void refreshViews() {
        populateViews();
    }

    private void bindTags() {
        for (int i = 0; i < itemViews.size(); i++) {
            View v = itemViews.get(i);
            v.setTag(i);
            v.setOnTouchListener(this);
        }
    }

    private AnimatorSet createMoveAnimator(View view, float startTranslationX, float endTransionX, float startTransionY, float endTransionY) {
        AnimatorSet anis = new AnimatorSet();
        Animator ani = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", startTranslationX, endTransionX),
                PropertyValuesHolder.ofFloat("translationY", startTransionY, endTransionY)
        );
        anis.playTogether(ani);
        return anis;
    }

    private AnimatorSet createMoveScaleAnimator(View view, float startTranslationX, float endTransionX, float startTransionY, float endTransionY, float scaleDownX, float scaleDownY) {
        AnimatorSet anis = new AnimatorSet();
        Animator ani = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", startTranslationX, endTransionX),
                PropertyValuesHolder.ofFloat("translationY", startTransionY, endTransionY),
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, scaleDownX),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, scaleDownY)
        );
        anis.playTogether(ani);
        return anis;
    }

    /**
     * List.set returns the old value, so one statement swaps: [a, b, c] with 0 and 2 sets 0 to c,
     * gets back a, and puts a at 2, giving [c, b, a].
     */
    public void swapItems(List<?> list, int i1, int i2) {
        try {
            ((List) list).set(i2, ((List) list).set(i1, list.get(i2)));
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    AnimatorSet swapAnimatorSet = null;

    int initialCount = 1;

    boolean evenRowFlag = true;
    boolean oddRowFlag = true;

    /**
     * Moves every item between the two slots one place toward the origin slot and reorders images
     * so the dragged entry lands at swapPosition; the child views keep their old order until the
     * animation end rebuilds them. Slot moves follow the layout path: the large item, down the
     * right column, then left along the bottom row.
     */
    public void animateSwap(final int originalPosition, int swapPosition) {
        boolean forward = swapPosition > originalPosition;
        List<Animator> swapAnimators = new LinkedList<>();
        if (forward) {
            // Dragging forward: each item after the origin up to the target moves back one slot
            // while the swaps bubble the dragged entry along; from 1 to 3, [x, A, B, C] becomes
            // [x, B, C, A].
            for (int i = originalPosition + 1; i <= swapPosition; i++) {
                View v = getChildAt(i);
                if (i < 6) {
                    // Item 1 grows into the large slot: with width 310 and spacing 30 it scales by
                    // 650 / 310, and its centre shifts by -(310 + 30 + 15 + 155) = -510 in x and
                    // +170 in y.
                    if (i == 1) {
                        float l = v.getWidth() / 2;
                        float lc = itemSpacing / 2;
                        float s = (float) getChildAt(0).getWidth() / v.getWidth();
                        AnimatorSet anis = createMoveScaleAnimator(v, 0, -(v.getWidth() + itemSpacing + lc + l), 0, (l + lc), s, s);
                        swapAnimators.add(anis);
                    }
                    // Items 2 and 3 move up one cell; 4 and 5 move right one cell, each into the
                    // slot before it.
                    if (i == 2 || i == 3) {
                        AnimatorSet anis = createMoveAnimator(v, 0, 0, 0, -(v.getWidth() + itemSpacing));
                        swapAnimators.add(anis);
                    }
                    if (i == 4 || i == 5) {
                        AnimatorSet anis = createMoveAnimator(v, 0, v.getWidth() + itemSpacing, 0, 0);
                        swapAnimators.add(anis);
                    }
                } else {
                    // Past index 5, multiples of 3 move up one cell and set evenRowFlag, true for
                    // multiples of 6, which picks the sideways direction for the indices that
                    // follow.
                    if (i % 3 == 0) {
                        if (i % 6 == 0) {
                            evenRowFlag = true;
                        } else {
                            evenRowFlag = false;
                        }
                        AnimatorSet anis = createMoveAnimator(v, 0, 0, 0, -(v.getWidth() + itemSpacing));
                        swapAnimators.add(anis);
                    } else {
                        if (evenRowFlag) {
                            AnimatorSet anis = createMoveAnimator(v, 0, -v.getWidth() + itemSpacing, 0, 0);
                            swapAnimators.add(anis);
                        } else {
                            AnimatorSet anis = createMoveAnimator(v, 0, v.getWidth() + itemSpacing, 0, 0);
                            swapAnimators.add(anis);
                        }
                    }
                }
                swapItems(images, i, i - 1);
            }
        } else {
            // Dragging back: each item from the target up to the one before the origin moves
            // forward one slot.
            for (int i = swapPosition; i < originalPosition; i++) {
                View v = getChildAt(i);
                if (i < 5) {
                    // Item 0 shrinks into slot 1 by the inverse ratio, 310 / 650, shifting +510 in
                    // x and -170 in y with the same numbers.
                    if (i == 0) {
                        float l = getChildAt(1).getWidth() / 2;
                        float lc = itemSpacing / 2;
                        float s = (float) getChildAt(1).getWidth() / getChildAt(0).getWidth();
                        AnimatorSet anis = createMoveScaleAnimator(v, 0, (getChildAt(1).getWidth() + itemSpacing + lc + l), 0, -(l + lc), s, s);
                        swapAnimators.add(anis);
                    }
                    // Items 1 and 2 move down one cell; 3 and 4 move left one cell, each into the
                    // slot after it.
                    if (i == 1 || i == 2) {
                        AnimatorSet anis = createMoveAnimator(v, 0, 0, 0, v.getWidth() + itemSpacing);
                        swapAnimators.add(anis);
                    }
                    if (i == 3 || i == 4) {
                        AnimatorSet anis = createMoveAnimator(v, 0, -(v.getWidth() + itemSpacing), 0, 0);
                        swapAnimators.add(anis);
                    }
                } else {
                    if ((i + 1) % 3 == 0) {
                        if ((i + 1) % 6 == 0) {
                            oddRowFlag = true;
                        } else {
                            oddRowFlag = false;
                        }
                        AnimatorSet anis = createMoveAnimator(v, 0, 0, 0, (v.getWidth() + itemSpacing));
                        swapAnimators.add(anis);
                    } else {
                        if (oddRowFlag) {
                            AnimatorSet anis = createMoveAnimator(v, 0, v.getWidth() + itemSpacing, 0, 0);
                            swapAnimators.add(anis);
                        } else {
                            AnimatorSet anis = createMoveAnimator(v, 0, -(v.getWidth() + itemSpacing), 0, 0);
                            swapAnimators.add(anis);
                        }
                    }
                }
            }
            // Swaps from the origin downward so the dragged entry ends at swapPosition: from 3 to
            // 1, [x, A, B, C] becomes [x, C, A, B].
            for (int i = originalPosition; i > swapPosition; i--) {
                swapItems(images, i, i - 1);
            }
        }
        // Recorded so onLayout hides the dragged item's new slot after the rebuild.
        swapTargetIndex = swapPosition;
        if (swapAnimatorSet == null) {
            swapAnimatorSet = new AnimatorSet();
        }

        swapAnimatorSet.playTogether(swapAnimators);
        swapAnimatorSet.setDuration(150);
        swapAnimatorSet.setInterpolator(new OvershootInterpolator(1.6f));
        swapAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Blocks further swaps until this animation ends.
                swapEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!swapEnabled) {

                    // Rebuilds the children from the reordered images; the relayout hides the
                    // child at swapTargetIndex while the copy is still being dragged.
                    refreshViews();
                    // Listeners are removed and the set is dropped, so the next swap starts a new
                    // set without this swap's animators and listener.
                    swapAnimatorSet.removeAllListeners();
                    swapAnimatorSet = null;
                    // Later swaps are measured from the slot the dragged photo now holds.
                    dragFromIndex = swapTargetIndex;
                }
                swapEnabled = true;
                if (swipListener != null) {
                    swipListener.onSwipeFinished();
                }
            }
        });
        swapAnimatorSet.start();
        swapAnimators.clear();
    }


    public interface OnItemClickListener {
        /**
         * tag is the slot index; status is true for a quick tap on a photo and false for a release
         * on an empty slot.
         */
        void onItemClick(View view, int tag, boolean status);
    }

    public void setOnSwipListener(OnSwipListener listener) {
        swipListener = listener;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    public void reloadViews() {
        populateViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // With a cell of 310 and spacing 30: item 0 sits at (45, 30) sized 650, items 1 and 2 at x
        // 725 with tops 30 and 370, item 3 at (725, 710), and items 4 and 5 at x 385 and 45 on
        // that row. Only indices 0 to 5 get a position here.
        itemSize = cellSize();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == 0) {
                left = 3 * itemSpacing / 2;
                top = itemSpacing;
                bigItemSize = itemSize + itemSpacing + itemSize;
                child.layout(left, top, left + bigItemSize, top + bigItemSize);
                left = left + bigItemSize + itemSpacing;
            }
            if (i == 1 || i == 2) {
                child.layout(left, top, left + itemSize, top + itemSize);
                top = top + itemSize + itemSpacing;
            }
            if (i == 3) {
                child.layout(left, top, left + itemSize, top + itemSize);
                left = left - itemSize - itemSpacing;
            }
            if (i == 4 || i == 5) {
                child.layout(left, top, left + itemSize, top + itemSize);
                left = left - itemSize - itemSpacing;
            }
            // The child at the current swap target stays hidden and becomes pressedView, so
            // removing the copy shows it again.
            if (i == swapTargetIndex) {
                child.setVisibility(GONE);
                pressedView = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        // When both sizes are exact, the view becomes the largest square that fits.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = Math.min(widthSize, heightSize);
            height = width;
        } else {
            width = getSuggestedMinimumWidth();
            if (width == 0) {
                width = getDefaultWidth();
            }
            height = getSuggestedMinimumHeight();
            if (height == 0) {
                int size = cellSize();
                // Height covers up to three rows: with 6 children, a cell of 310 and spacing 30 it
                // is 30 + 2 * 340 + 310 + 30 = 1050; with no children the max keeps it at one row,
                // 370.
                contentHeight = itemSpacing + Math.max(0, Math.min(getChildCount(), 3) - 1) * (size + itemSpacing) + size + itemSpacing;
                height = contentHeight;
            }
        }
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** One of the three columns inside five spacings of the screen width. */
    private int cellSize() {
        // For a 1080 px screen and 30 px spacing: (1080 - 150) / 3 = 310 px.
        return (ScreenUtils.getScreenWidth(ResourceUtils.getAppContext()) - 2 * itemSpacing - 3 * itemSpacing) / 3;
    }

    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The shorter display side, which is the width in portrait.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public int dpToPx(int dp, Context context) {
        // Converts by display density, so 10 dp at density 3 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void onSwipeStart() {

    }

    public void onSwipeEnd() {

    }

    public interface OnSwipListener {
        /**
         * Called after each swap animation ends.
         */
        void onSwipeFinished();
    }
}
