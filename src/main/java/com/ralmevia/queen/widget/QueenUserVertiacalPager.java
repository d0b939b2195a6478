/*
 * Vertical pager that enlarges the first page's photo when the user pulls down on the first page
 * while the pager is already at the top, then animates the photo back on release. setAdapter takes
 * the photo from the adapter's view at index 0. onTouchEvent records the photo's original size the
 * first time it is measured, tracks the pull and passes a progress value to setZoom, which widens
 * the photo and scales its height to keep the aspect ratio. On ACTION_UP or ACTION_CANCEL,
 * resetZoom runs a ValueAnimator from the current extra width back to 0 and calls setZoom on each
 * frame through applyAnimatedZoom.
 */
package com.ralmevia.queen.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralmevia.queen.adapter.ViewPagerAdapter;
import com.ralmevia.queen.view.UserImageView;
import com.quavatro.ingkee.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 在第一页顶部下拉时放大首张图片的垂直ViewPager控件
 */
public class QueenUserVertiacalPager extends QueenVerticalViewPager {
    public static ChangeQuickRedirect patchRedirect;
    private float downX;
    private float downY;

    private float touchSlop;

    private SimpleDraweeView photoView;

    /**
     * Photo size before any zoom, read from the measured view; while either value is 0, setZoom
     * does nothing.
     */
    private int originalWidth, originalHeight;

    /**
     * Pixels of extra width per pixel of pull; a 100 px pull past startY gives a progress of 30.
     */
    private float zoomRatio = 0.3f;
    /**
     * Milliseconds of return animation per pixel of extra width, so 30 px of extra width gives a
     * 15 ms animation.
     */
    private float returnRatio = 0.5f;

    ViewPagerAdapter adapter;

    private boolean zooming;

    private boolean topEnabled = true;
    /**
     * Y position where zooming began; it is set on the first qualifying move, so that move yields
     * a progress of 0.
     */
    private float startY;

    public QueenUserVertiacalPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public QueenUserVertiacalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTop(boolean top) {
        this.topEnabled = top;
    }

    @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{ev}, this, patchRedirect, false, 614, new Class[]{MotionEvent.class}, Boolean.class);
        if (patch.isSupported) {
            return (boolean) patch.result;
        }
        // Sizes are read only once the photo has been measured with non-zero values; after that
        // they are kept for later touches.
        if (photoView != null && (originalWidth <= 0 || originalHeight <= 0)) {
            originalWidth = photoView.getMeasuredWidth();
            originalHeight = photoView.getMeasuredHeight();
        }

        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // 检测是否有向下滑动的意图，并且位于第一页
                if ((Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop)
                        && currentY - downY > 0
                        && topEnabled && this.getCurrentItem() == 0) {

                    // While a zoom is already running, startY is kept so that progress keeps
                    // growing from the original pull point. Otherwise a zoom can only start when
                    // the pager is scrolled to the top, and every other case falls back to normal
                    // paging.
                    if (zooming) {

                    } else {
                        if (this.getScrollY() == 0) {
                            //getScrollY()为0表示已在顶部，记录开始放大的位置
                            startY = ev.getY();

                            Logger.log("VerticalViewPager:getScrollY() == 0");
                        } else {
                            break;
                        }
                    }
                    int progress = (int) ((ev.getY() - startY) * zoomRatio);
                    if (progress < 0) {
                        //如果进度小于0，表示用户反方向划动
                        break;
                    }
                    zooming = true;

                    setZoom(progress);
                    // Returning false without calling super keeps the pager from scrolling while
                    // the photo is being enlarged.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                zooming = false;
                resetZoom();
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setZoom(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, patchRedirect, false, 615, new Class[]{Float.class}, Void.class).isSupported) {
            return;
        }
        if (originalWidth > 0 && originalHeight > 0 && photoView != null) {
            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
            layoutParams.width = (int) (originalWidth + progress);
            // Height scales by the same factor as width: for a 300x200 photo and a progress of 30,
            // width becomes 330 and height 220, and a left margin of -15 keeps the growth centred.
            // The photo's layout params must be MarginLayoutParams for the cast below to succeed.
            layoutParams.height = (int) (originalHeight * ((originalWidth + progress) / originalWidth));// 宽度变大，高度也跟着变大
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                    -(layoutParams.width - originalWidth) / 2, 0, 0, 0);// 使缩放是中心缩放
            photoView.setLayoutParams(layoutParams);
        }
    }

    private void resetZoom() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 616, new Class[0], Void.class);
        if (patch.isSupported) {
            return;
        }
        if (photoView == null) {
            return;
        }

        // Extra width is taken from the current measured width. A negative value gives a negative
        // duration, which is replaced by 100 ms.
        float progress = photoView.getMeasuredWidth() - originalWidth;
        long duration = (long) (progress * returnRatio);
        if (duration < 0) {
            duration = 100;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progress, 0)
                .setDuration(duration);
        animator.addUpdateListener(this::applyAnimatedZoom);
        animator.start();
    }

    private void applyAnimatedZoom(ValueAnimator valueAnimator) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{valueAnimator}, this, patchRedirect, false, 619, new Class[]{ValueAnimator.class}, Void.class);
        if (patch.isSupported) {
            return;
        }
        float progress = (float) valueAnimator.getAnimatedValue();
        setZoom(progress);
    }

    public void setAdapter(ViewPagerAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, patchRedirect, false, 617, new Class[]{ViewPagerAdapter.class}, Void.class).isSupported) {
            return;
        }
        this.adapter = adapter;
        // The photo is looked up before super.setAdapter runs; if view 0 is not a UserImageView,
        // any earlier photoView stays in place.
        getFirstItem();

        super.setAdapter(adapter);
    }

    private void getFirstItem() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 618, new Class[0], Void.class);
        if (patch.isSupported) {
            return;
        }
        if (adapter != null) {
            View view = adapter.getView(0);
            if (view instanceof UserImageView) {
                photoView = ((UserImageView)view).getPhotoView();
            }
        }
    }
}
