package com.wellara.assassin.videorecord.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.wellara.assassin.videorecord.model.SkipVideoModel;

/**
 * The rounded frame of the video browser. A tap on its left quarter goes back, on its right
 * quarter to the next feed, elsewhere on the content. It grows out of the cover the video was
 * opened from.
 */
public class RoundFramLayout extends FrameLayout {
    private static final float CORNER_DP = 12f;

    private RoundFrameListener actionListener;
    private View clipView;
    private float downX;
    private float downY;

    public RoundFramLayout(Context context) {
        this(context, null);
    }

    public RoundFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels. For example, 36 px at density 3.
        final float corner = CORNER_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        setClipToOutline(true);
    }

    public void setActionListener(RoundFrameListener listener) {
        this.actionListener = listener;
    }

    /**
     * The inner view whose content is clipped with this frame.
     */
    public void setClipView(View clipView) {
        this.clipView = clipView;
        // The inner view clips to its own outline as well, because the frame's clip alone does not
        // cover it.
        clipView.setClipToOutline(true);
    }

    /**
     * Starts from the cover's place and size and grows to this frame's.
     */
    public void setSkipPosition(final SkipVideoModel skip) {
        if (skip == null) {
            return;
        }
        // Posted so it runs after layout. If the frame still has no size then, it appears without
        // the grow animation.
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() == 0 || getHeight() == 0) {
                    return;
                }
                // A top-left pivot makes the translation equal to the cover's top-left corner. For
                // example, a cover 360 px wide in a 1080 px frame starts at scale 1/3.
                setPivotX(0);
                setPivotY(0);
                setScaleX(skip.width / (float) getWidth());
                setScaleY(skip.height / (float) getHeight());
                setTranslationX(skip.x);
                setTranslationY(skip.y);
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(250).start();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a listener set, every touch comes here instead of to the children.
        return actionListener != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Taking the down event is needed to receive its up event.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is under 20 px of movement on each axis, in pixels rather than dp. The
                // zone comes from the down point. For example, at a width of 1080, left is below
                // 270 and right is above 810.
                if (actionListener != null && Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
                    if (downX < getWidth() / 4f) {
                        actionListener.onBackClicked();
                    } else if (downX > getWidth() * 3 / 4f) {
                        actionListener.onNextFeed();
                    } else {
                        actionListener.onContentClicked();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface RoundFrameListener {
        void onBackClicked();

        void onContentClicked();

        void onNextFeed();
    }
}
