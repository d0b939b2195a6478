/*
 * Shows up to six album photos in fixed slots: one large slot at the top left, two cells down its
 * right side, and three cells along the bottom row from right to left. setImages, addImage,
 * replaceImage and removeImage keep the images list matched by index to itemViews, and rebuild the
 * slots through buildItems when the whole set changes. During a drag, animateMove slides the slots
 * between two positions and reorders the image entries to match. Meanwhile onLayout hides the slot
 * at selectedIndex until onDragEnd shows it again. Clicks on a slot or its corner icon reach
 * OnItemClickListener, with the slot's tag as the index.
 */
package com.ralmevia.queen.profile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// 相册上传试图
public class AlbumListView extends FrameLayout {
    /**
     * Patch redirect checked at the top of each method: when PatchProxy reports the call as
     * supported, the method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Spacing in pixels between slots and around the edges. The constructor sets it from 0 dip, so
     * it starts at 0, and every width, offset and height formula below adds multiples of it.
     */
    public int gap; // 间隙
    private ImageView placeholderImage; // 拖动占位图
    private Bitmap placeholderBitmap;

    private int marginLeft; // 间隙
    private int marginTop; // 间隙
    private int marginRight; // 间隙
    private int marginBottom; // 间隙

    private GridLayout rootLayout; // 上一层布局

    /**
     * Recomputed on every layout pass from containerWidth and gap, so it stays equal to the cell
     * width that buildItems gives slots 1 to 5.
     */
    private int itemSize; // 正常大小的元素高度
    /**
     * Twice a cell plus one gap, so the large slot spans exactly two cells and the gap between
     * them.
     */
    private int firstItemSize; // 第一个元素高度

    private int cellSize; // 高度
    /**
     * Always the six slots built by buildItems, in slot order; each slot's tag equals its index
     * here.
     */
    private List<View> itemViews = new ArrayList<>(); // 元素view组
    /**
     * Image paths matched by index to itemViews: entry i is shown in slot i, and animateMove
     * reorders these entries rather than the child views.
     */
    private List<String> images = new ArrayList<>(); // 元素images
    private List<String> failImages = new ArrayList<>(); // 异常元素images

    /**
     * False from the start of a move animation until its end, when the swipe listener is told.
     */
    private boolean isIdle = true; // 当前view闲置
    private int spareIndex; // 空闲位置的下标
    /**
     * Slot that onLayout hides while it is being dragged; animateMove sets it to the move's
     * target, and onDragEnd resets it to -1.
     */
    private int selectedIndex = -1; // 被拖住元素的下标
    private int pendingIndex = -1;
    private boolean hasPendingChange = false;
    private int firstPosition; // 空闲的第一个位置
    /**
     * Updated only when a move animation ends, to the selectedIndex of that moment.
     */
    private int committedPosition; // 真正的空闲位置
    /**
     * Last child onLayout hid for the drag, kept so onDragEnd can make it visible again.
     */
    private View hiddenView = null; // 被拖住的元素view

    /**
     * Computed once when the view is created, from the app-wide context rather than this view's
     * own context.
     */
    private int containerWidth = (ScreenUtils.getScreenWidth(AppContextHolder.getContext()) - ScreenUtils.dpToPx(AppContextHolder.getContext(), 38.0F)); // 容器宽度，和左右各侧相距 = 19

    OnSwipListener swipListener;
    OnItemClickListener itemClickListener;

    public AlbumListView(Context context) {
        this(context, null);
    }

    public AlbumListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * gap must be set before buildItems runs, because every slot width there is derived from it.
     */
    public AlbumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = dipToPx(0, context);
        inflater = LayoutInflater.from(context);
        buildItems();
    }

    public void setRootView(GridLayout rootView) {
        this.rootLayout = rootView;
    }

    /**
     * 设置页面所有图片
     */
    public void setImages(List<String> images) {
        if (PatchProxy.proxy(new Object[]{images}, this, patchRedirect, false, 3472, new Class[]{List.class}, Void.class).isSupported) {
            return;
        }
        // A null or empty list returns before anything is cleared, so the slots keep what they
        // showed.
        if (images == null || images.isEmpty()) {
            return;
        }

        // Fresh slots, so none past the new images keeps an earlier photo or icon.
        this.buildItems();
        // 置空集合
        this.images.clear();
        this.images.addAll(images);
        // Slot i is fetched by index, so the list is expected to hold no more images than the six
        // slots.
        for (int i = 0; i < images.size(); i++) {
            AlbumItemView item = (AlbumItemView) this.itemViews.get(i);
            item.setPhoto_image(images.get(i));
            item.loadPhoto();
            item.setTopRightIconVisible(true);
            // Slot 0 gets no icon click here; every other filled slot forwards its icon tap
            // through onSetImagesIconClick.
            if (i != 0 && item.isTopRightIconVisible()) {
                item.setTopRightIconClick((View v) -> onSetImagesIconClick(item, v));
            }
        }
    }

    /**
     * 删除单张图片
     */
    public void removeImage(String removedImage) {
        if (PatchProxy.proxy(new Object[]{removedImage}, this, patchRedirect, false, 3473, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        if (removedImage == null) {
            return;
        }

        int imageNum = 0;
        if (this.images.contains(removedImage)) {
            imageNum = this.images.indexOf(removedImage);
            this.images.remove(imageNum);
        }

        // The slot is cleared first; the rebuild below then refills the slots from the remaining
        // images.
        AlbumItemView item = (AlbumItemView) this.itemViews.get(imageNum);
        item.setPhoto_image((String) null);
        item.setPhotoView(null);
        item.setFailed(false);
        item.setTopRightIconVisible(false);

        // After the rebuild, refreshImages lays the remaining images into slots 0 upward, closing
        // the gap. For example, removing b from [a, b, c] leaves a in slot 0 and c in slot 1.
        this.buildItems();
        this.refreshImages(getImages(), getFailImages());
    }

    /**
     * 刷新图片
     */
    private void refreshImages(List<String> images, List<String> failImages) {
        if (PatchProxy.proxy(new Object[]{images, failImages}, this, patchRedirect, false, 3474, new Class[]{List.class, List.class}, Void.class).isSupported) {
            return;
        }
        // With no images left, this returns at once, and the slots rebuilt by removeImage stay
        // blank.
        if (images.isEmpty() || images == null || failImages == null) {
            return;
        }

        // 置空集合
        this.images.clear();
        this.images.addAll(images);
        this.failImages.clear();
        this.failImages.addAll(failImages);
        // A slot is marked failed when its path is also listed in failImages; otherwise buildItems
        // has already reset it to not failed.
        for (int i = 0; i < images.size(); i++) {
            AlbumItemView item = (AlbumItemView) this.itemViews.get(i);
            if (failImages.contains(images.get(i))) {
                item.setFailed(true);
            }

            item.setPhoto_image(images.get(i));
            item.loadPhoto();
            item.setTopRightIconVisible(true);
            if (i != 0 && item.isTopRightIconVisible()) {
                item.setTopRightIconClick((View v) -> onRestoreIconClick(item, v));
            }
        }
    }

    /**
     * 替换单张图片
     */
    public String replaceImage(int index, String image) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{index, image}, this, patchRedirect, false, 3475, new Class[]{Integer.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // index must be below images.size(), or List.get throws. The old path is returned to the
        // caller.
        String oldImage = (String) this.images.get(index);
        this.images.remove(index);
        this.images.add(index, image);

        AlbumItemView item = (AlbumItemView) this.itemViews.get(index);
        item.setPhoto_image(image);
        // Only the large slot reloads its photo here; other slots just take the new path.
        if (index == 0) {
            item.loadPhoto();
        }

        // Clears any progress and failure state left by an earlier upload of this slot.
        item.showProgress(false, 0.0f);
        if (item.isFailed()) {
            item.setFailed(false);
        }

        item.setTopRightIconVisible(true);
        if (index != 0 && item.isTopRightIconVisible()) {
            item.setTopRightIconClick((View v) -> onReplaceIconClick(item, v));
        }

        return oldImage;
    }

    /**
     * 添加图片
     */
    public void addImage(String image) {
        if (PatchProxy.proxy(new Object[]{image}, this, patchRedirect, false, 3476, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // The new image goes into the next slot after the last one used, so fewer than six images
        // may be held before this call. The photo is not loaded here.
        this.images.add(image);

        AlbumItemView item = (AlbumItemView) this.itemViews.get(this.images.size() - 1);
        item.setPhoto_image(image);
        item.showProgress(false, 0.0f);
        item.setTopRightIconVisible(true);
        if (this.images.size() - 1 != 0 && item.isTopRightIconVisible()) {
            item.setTopRightIconClick((View v) -> onAddIconClick(item, v));
        }
    }

    public void addFailImage(String failImage) {
        if (PatchProxy.proxy(new Object[]{failImage}, this, patchRedirect, false, 3477, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        this.failImages.add(failImage);
    }

    /**
     * 获取已获取的图片集合
     */
    public List<String> getImages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3478, new Class[0], List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }

        // Returns a new list, leaving out entries that StringUtils.isEmpty flags, so callers never
        // change the internal list.
        List<String> images = new ArrayList<>();

        for (String image : this.images) {
            if (!StringUtils.isEmpty(image)) {
                images.add(image);
            }
        }

        return images;
    }

    /**
     * 获取加载失败的图片集合
     */
    public List<String> getFailImages() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3479, new Class[0], List.class);
        if (result.isSupported) {
            return (List<String>) result.result;
        }

        // Same filtering as getImages, applied to the failed paths.
        List<String> failImages = new ArrayList<>();

        for (String failImage : this.failImages) {
            if (!StringUtils.isEmpty(failImage)) {
                failImages.add(failImage);
            }
        }
        return failImages;
    }

    private LayoutInflater inflater;

    public void buildItems() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3480, new Class[0], Void.class).isSupported) {
            return;
        }
        // Drops every current slot view, so each rebuild starts from six empty, unfailed slots
        // with hidden icons.
        itemViews.clear();
        needsLayout = false;

        removeAllViews();

        for (int i = 0; i < 6; i++) {
            int width = 0;
            if (i == 0) {
                firstPosition = i;
                // Slot widths come from the container width less five gaps, split in three. With
                // containerWidth 1000 and gap 6, each cell is (1000 - 30) / 3 = 323, and the large
                // slot is 323 * 2 + 6 = 652.
                width = (containerWidth - 2 * gap - 3 * gap) / 3 * 2 + gap;
            } else {
                width = (containerWidth - 2 * gap - 3 * gap) / 3;
            }

            AlbumItemView item = new AlbumItemView(getContext(), width);
            // Only slot 0 is marked VIP and carries the larger edit icon; the other slots carry
            // the smaller delete icon.
            if (i == 0) {
                item.setVip(true);
                item.setTopRightIcon(R.drawable.album_edit_icon);
                item.setTopRightIconSize(29);
            } else {
                item.setVip(false);
                item.setTopRightIcon(R.drawable.album_delete_icon);
                item.setTopRightIconSize(24);
            }

            item.setTopRightIconVisible(false);
            item.setFailed(false);
            item.showProgress(false, 0.0f);
            // The click handler reads the slot index back from the view tag that updateTags sets
            // below.
            item.setOnClickListener((View v) -> onItemViewClick(item, v));
            itemViews.add(item);
            addView(item);
        }

        // 分别设置tag
        updateTags();
    }

    /**
     * 设置各个item tag
     */
    private void updateTags() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3481, new Class[0], Void.class).isSupported) {
            return;
        }
        // Tags are the indices in itemViews. They are set only here, so moves by animateMove leave
        // them unchanged.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setTag(i);
        }
    }

    public View getItemView(int tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 3482, new Class[]{Integer.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Out-of-range tags, negative ones included, give null rather than an exception.
        if (tag >= 0 && tag < itemViews.size()) {
            return itemViews.get(tag);
        } else {
            return null;
        }
    }

    private AnimatorSet createTranslateAnimator(View view, float fromX, float toX, float fromY, float toY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, fromX, toX, fromY, toY}, this, patchRedirect, false, 3483, new Class[]{View.class, Float.class, Float.class, Float.class, Float.class}, AnimatorSet.class);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        // Both translations run in one animator, so the view moves diagonally in a straight line.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{
                ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                        PropertyValuesHolder.ofFloat("translationY", fromY, toY)
                )
        });
        return animatorSet;
    }

    private AnimatorSet createTranslateScaleAnimator(View view, float fromX, float toX, float fromY, float toY, float toScaleX, float toScaleY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, fromX, toX, fromY, toY, toScaleX, toScaleY}, this, patchRedirect, false, 3484, new Class[]{View.class, Float.class, Float.class, Float.class, Float.class, Float.class, Float.class}, AnimatorSet.class);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        // Scale always starts from 1, and the view's default pivot is its centre, so the
        // translation targets centre-to-centre distances.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{
                ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("translationX", fromX, toX),
                        PropertyValuesHolder.ofFloat("translationY", fromY, toY),
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, toScaleX),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, toScaleY))
        });

        return animatorSet;
    }

    public void swapItems(List<?> list, int element1, int element2) {
        if (PatchProxy.proxy(new Object[]{list, element1, element2}, this, patchRedirect, false, 3485, new Class[]{List.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // List.set returns the value it replaced, so one line swaps the entries. For [a, b] with 0
        // and 1, set(0, b) returns a, then set(1, a) leaves [b, a].
        try {
            ((List) list).set(element2, ((List) list).set(element1, list.get(element2)));
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    AnimatorSet animatorSet = null;
    int offsetLeft;
    int offsetTop;
    int offsetRight;
    int offsetBottom;

    /**
     * from ：开始交换图片
     * to ：结束交换图片
     */
    public void animateMove(int from, int to) {
        if (PatchProxy.proxy(new Object[]{from, to}, this, patchRedirect, false, 3486, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // from equal to to counts as reverse; both loops are then empty and only the animator
        // bookkeeping below runs.
        boolean reverse = from >= to; // 方向
        View draggingOver = null;
        AnimatorSet set = null;
        List<Animator> animatorList = new LinkedList<>();
        if (!reverse) {
            // Moving forward: each slot between from and to slides back into the previous slot's
            // place, so the dragged image ends at to.
            for (int i = from + 1; i <= to; i++) {    // 依次前移
                draggingOver = getChildAt(i);

                if (i < 6) {
                    //如果是从第一张移动vip item
                    if (i == 1) {
                        // Slot 1 grows into the large slot, centre to centre. With cell 333 and
                        // gap 0, moveX is 333 / 2 = 166, giving x -(333 + 0 + 0 + 166) = -499, y
                        // 166, and scale 666 / 333 = 2.
                        float moveX = draggingOver.getWidth() / 2;
                        float moveY = gap / 2;
                        float scale = (float) getChildAt(0).getWidth() / (float) draggingOver.getWidth();
                        set = createTranslateScaleAnimator(draggingOver, 0f, -(draggingOver.getWidth() + gap + moveY + moveX), 0f, moveX + moveY, scale, scale);
                        animatorList.add(set);
                    }

                    // Slots 2 and 3 sit directly below the previous slot in the right column, so
                    // they move up one cell plus gap.
                    if (i == 2 || i == 3) {
                        set = createTranslateAnimator(draggingOver, 0f, 0f, 0f, -(draggingOver.getWidth() + gap));
                        animatorList.add(set);
                    }

                    // Slots 4 and 5 sit left of the previous slot on the bottom row, so they move
                    // right one cell plus gap.
                    if (i == 4 || i == 5) {
                        set = createTranslateAnimator(draggingOver, 0f, draggingOver.getWidth() + gap, 0f, 0f);
                        animatorList.add(set);
                    }
                } else {
                    // Indices of six and above: an index divisible by three moves up one cell and
                    // sets rightDirection by whether it is also divisible by six; other indices
                    // move sideways by that flag.
                    if (i % 3 == 0) {
                        // 换行，判断下一行的移动方向
                        rightDirection = i % 6 == 0 ? true : false;
                        set = createTranslateAnimator(draggingOver, 0f, 0f, 0f, -(draggingOver.getWidth() + gap));
                        animatorList.add(set);
                    } else {
                        if (rightDirection) {
                            set = createTranslateAnimator(draggingOver, 0f, -draggingOver.getWidth() + gap, 0f, 0f);
                            animatorList.add(set);
                        } else {
                            set = createTranslateAnimator(draggingOver, 0f, draggingOver.getWidth() + gap, 0f, 0f);
                            animatorList.add(set);
                        }
                    }
                }

                // Each step moves the dragged image one entry forward, matching the slot that just
                // slid back.
                swapItems(images, i, i - 1);
            }
        } else {
            // Moving backward: each slot from to up to from - 1 slides into the next slot's place.
            for (int i = to; i < from; i++) {   // 依次后移
                draggingOver = getChildAt(i);

                if (i < 5) {
                    if (i == 0) {
                        // Slot 0 shrinks into slot 1's place, the mirror of the forward case. With
                        // cell 333 and gap 0, x is +499, y is -166, and scale is 333 / 666 = 0.5.
                        float moveX = getChildAt(1).getWidth() / 2;
                        float moveY = gap / 2;
                        float startWidth = getChildAt(0).getWidth();
                        float endWidth = getChildAt(1).getWidth();
                        float scale = endWidth / startWidth;
                        set = createTranslateScaleAnimator(draggingOver, 0f, getChildAt(1).getWidth() + gap + moveY + moveX, 0f, -(moveX + moveY), scale, scale);
                        animatorList.add(set);
                    }

                    // Slots 1 and 2 move down one cell plus gap to the slot below them.
                    if (i == 1 || i == 2) {
                        set = createTranslateAnimator(draggingOver, 0f, 0f, 0f, draggingOver.getWidth() + gap);
                        animatorList.add(set);
                    }

                    // Slots 3 and 4 move left one cell plus gap along the bottom row.
                    if (i == 3 || i == 4) {
                        set = createTranslateAnimator(draggingOver, 0f, -(draggingOver.getWidth() + gap), 0f, 0f);
                        animatorList.add(set);
                    }
                } else {
                    if ((i + 1) % 3 == 0) {
                        // 换行，判断下一行的移动方向
                        leftDirection = (i + 1) % 6 == 0;
                        set = createTranslateAnimator(draggingOver, 0f, 0f, 0f, draggingOver.getWidth() + gap);
                        animatorList.add(set);
                    } else {
                        if (leftDirection) {
                            set = createTranslateAnimator(draggingOver, 0f, draggingOver.getWidth() + gap, 0f, 0f);
                            animatorList.add(set);
                        } else {
                            set = createTranslateAnimator(draggingOver, 0f, -(draggingOver.getWidth() + gap), 0f, 0f);
                            animatorList.add(set);
                        }
                    }
                }
            }

            // The dragged image moves back one entry per step. With from 3, to 1 and [a, b, c, d],
            // the swaps (3, 2) and (2, 1) give [a, d, b, c].
            for (int i = from; i > to; i--) {
                swapItems(images, i, i - 1);
            }
        }

        //更新位置
        selectedIndex = to;
        // An AnimatorSet serves one move: its end listener drops it, so the next move starts a new
        // set with only its own animators.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }

        // All slot animations run together for 150 ms, with an overshoot so each slot bounces
        // slightly past its target.
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(150);
        animatorSet.setInterpolator(new OvershootInterpolator(1.6f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 3503, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // Marks the view busy for the length of the move.
                isIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, patchRedirect, false, 3504, new Class[]{Animator.class}, Void.class).isSupported) {
                    return;
                }
                // The listener clears itself at the end and the set is dropped, so the next
                // animateMove call does not replay this move's animators or listeners.
                if (!isIdle) {
                    animatorSet.removeAllListeners();
                    animatorSet = null;
                    // Records the target of the finished move.
                    committedPosition = selectedIndex;

                }

                isIdle = true;
                // The listener is told after every finished move, once the view is idle again.
                if (swipListener != null) {
                    swipListener.onSwip();
                }

            }
        });

        animatorSet.start();
        animatorList.clear();
    }

    /**
     * Direction flags keep their value between calls and are only changed when an index divisible
     * by three is crossed.
     */
    boolean rightDirection = true; // 右向
    boolean leftDirection = true; // 左向

    public void setOnSwipListener(OnSwipListener listener) {
        swipListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Called after each move animation ends.
     */
    public interface OnSwipListener {
        void onSwip();
    }

    /**
     * index is the slot's tag; isVIP is that slot's VIP flag, which buildItems sets only for slot
     * 0.
     */
    public interface OnItemClickListener {

        void onIconClick(View v, int index, boolean isVIP);

        void onItemClick(View v, int index, boolean isVIP);
    }

    /**
     * 图片拖动开始
     */
    public void onDragStart() {
    }

    /**
     * 图片拖动结束
     */
    public void onDragEnd() {
        // The dragged item shows again, and later layouts and rebuilds hide no slot.
        if (hiddenView != null) {
            hiddenView.setVisibility(VISIBLE);
        }
        selectedIndex = -1;
    }

    int columnCount = 1;
    boolean needsLayout = false;

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{changed, l, t, r, b}, this, patchRedirect, false, 3487, new Class[]{Boolean.class, Integer.class, Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Same cell size formula as buildItems, so laid-out sizes match the widths the slots were
        // built with.
        itemSize = (containerWidth - 2 * gap - 3 * gap) / 3;

        int columnCount = getChildCount();
        int nowLeft = l;
        int nowTop = t;

        // Lays slots out in a loop around the large slot. With gap 6 and cell 323, slot 0 is at
        // (9, 6), sized 652; slots 1 to 3 go down x 667; slots 4 and 5 go left to x 338 and 9 on
        // row y 664.
        for (int i = 0; i < columnCount; i++) {
            View child = getChildAt(i);

            if (i == 0) {
                // The large slot is placed from this view's own origin, so the l and t arguments
                // have no effect on positions.
                nowLeft = gap * 3 / 2;
                nowTop = gap;
                firstItemSize = itemSize * 2 + gap;
                child.layout(nowLeft, nowTop, nowLeft + firstItemSize, nowTop + firstItemSize);
                nowLeft += firstItemSize + gap;
            }

            if (i == 1 || i == 2) {
                child.layout(nowLeft, nowTop, nowLeft + itemSize, nowTop + itemSize);
                // Each right-column slot moves the next one down by a cell plus gap.
                nowTop += itemSize + gap;
            }

            if (i == 3) {
                child.layout(nowLeft, nowTop, nowLeft + itemSize, nowTop + itemSize);
                // From slot 3 on, the bottom row fills leftward.
                nowLeft -= itemSize + gap;
            }

            if (i == 4 || i == 5) {
                child.layout(nowLeft, nowTop, nowLeft + itemSize, nowTop + itemSize);
                nowLeft -= itemSize + gap;
            }

            // The dragged slot is taken out of view while a drag is under way, and onDragEnd shows
            // it again.
            if (i == selectedIndex) {
                child.setVisibility(GONE);
                hiddenView = child;

            }

        }

        // Records the height for onMeasure, which ran first with 0; a new height asks for another
        // pass once this one is done.
        int height = nowTop + itemSize + gap;
        // With six slots, height is 3 * itemSize + 4 * gap; for cell 323 and gap 6 that is 993.
        if (height != contentHeight) {
            contentHeight = height;
            post(this::requestLayout);
        }
    }

    int contentHeight = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, patchRedirect, false, 3488, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int expectWidth;
        int expectHeight;
        // When both sizes are fixed, the view is forced square at the smaller one.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            expectHeight = Math.min(width, height);
            expectWidth = expectHeight;
        } else {
            // Without a minimum width, the width falls back to the display's shorter side.
            expectWidth = getSuggestedMinimumWidth();
            if (expectWidth == 0) {
                expectWidth = getDefaultWidth();
            }

            expectHeight = getSuggestedMinimumHeight();
            if (expectHeight == 0) {
                // contentHeight is 0 until the first layout records it, so the first pass measures
                // zero height.
                expectHeight = contentHeight;
            }
        }

        // Children are measured with the parent's specs, but onLayout sets their final bounds
        // itself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(expectWidth, expectHeight);

    }

    /**
     * Taking the smaller display side gives the same width in portrait and landscape.
     */
    private int getDefaultWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3489, new Class[0], Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * dip转pix
     */
    public int dipToPx(int dip, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dip, context}, this, patchRedirect, false, 3490, new Class[]{Integer.class, Context.class}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // The result is truncated to an int; for example, 10 dip at density 2.625 gives 26.25,
        // which becomes 26.
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                context.getResources().getDisplayMetrics());
        return size;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.proxy(new Object[]{hasWindowFocus}, this, patchRedirect, false, 3491, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);

    }

    long lastTouchTime;

    // 以下是各元素的点击事件
    private void onItemViewClick(AlbumItemView item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, patchRedirect, false, 3492, new Class[]{AlbumItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemClickListener != null) {
            // The index comes from the clicked view's tag, set by updateTags.
            this.itemClickListener.onItemClick(v, (int) v.getTag(), item.isVip());   // 直接选取点击事件所指的view的tag
        }
    }

    private void onAddIconClick(AlbumItemView item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, patchRedirect, false, 3493, new Class[]{AlbumItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemClickListener != null) {
            // Icon taps from all four wiring paths report the slot's tag and VIP flag in the same
            // way.
            this.itemClickListener.onIconClick(item, (int) item.getTag(), item.isVip());

        }
    }

    private void onReplaceIconClick(AlbumItemView item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, patchRedirect, false, 3494, new Class[]{AlbumItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onIconClick(item, (int) item.getTag(), item.isVip());

        }
    }

    private void onRestoreIconClick(AlbumItemView item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, patchRedirect, false, 3495, new Class[]{AlbumItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onIconClick(item, (int) item.getTag(), item.isVip());

        }
    }

    private void onSetImagesIconClick(AlbumItemView item, View v) {
        if (PatchProxy.proxy(new Object[]{item, v}, this, patchRedirect, false, 3496, new Class[]{AlbumItemView.class, View.class}, Void.class).isSupported) {
            return;
        }
        if (this.itemClickListener != null) {
            this.itemClickListener.onIconClick(item, (int) item.getTag(), item.isVip());

        }
    }
}
