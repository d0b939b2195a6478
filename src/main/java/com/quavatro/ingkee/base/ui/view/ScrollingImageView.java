/*
 * Draws a bitmap that scrolls vertically and bounces between its top and bottom edges, redrawing
 * every frame while scrolling. The bitmap comes from the ParallaxView attributes through the
 * replaceable static decoder. Each onDraw moves offset by the speed and posts the next
 * invalidation itself, so drawing and animation form one loop. viewHeight, measured once after the
 * first layout or set by setViewHeight, bounds how far the image may move.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quavatro.ingkee.base.ui.R;

import java.util.Collections;
import java.util.List;

public class ScrollingImageView extends View {
    public interface BitmapDecoder {

        Bitmap decode (Context context, int resId);
    }

    /**
     * Public and static, so a replacement affects every later setBitmap call in all instances.
     */
    public static BitmapDecoder decoder;
    private boolean animating;
    private List<Bitmap> bitmaps;
    private int bitmapHeight;
    private Rect clipBounds;
    private int currentFrame;
    /**
     * Maps a frame number to an index in bitmaps; setBitmap installs one bitmap and the single
     * index 0.
     */
    private int[] frameIndices;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private float offset;
    private float speed;
    private int srcResId;
    private int viewHeight;

    static {
        ScrollingImageView.decoder = new BitmapDecoder() {
            @Override
            public Bitmap decode (Context context, int resId) {
                return BitmapFactory.decodeResource(context.getResources(), resId);
            }
        };
    }

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.currentFrame = 0;
        this.bitmapHeight = 0;
        this.viewHeight = 0;
        this.clipBounds = new Rect();
        this.offset = 0f;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                ScrollingImageView.this.viewHeight = ScrollingImageView.this.getMeasuredHeight();
                ScrollingImageView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        int initState;
        try {
            // initialState 0, the default, starts scrolling at once; speed is read as a dimension
            // in pixels and is 10 when unset.
            initState = typedArray.getInt(R.styleable.ParallaxView_initialState, 0);
            this.speed = typedArray.getDimension(R.styleable.ParallaxView_speed, 10f);
            this.srcResId = typedArray.getResourceId(R.styleable.ParallaxView_src, 0);
            this.setBitmap(this.srcResId);
        } finally {
            typedArray.recycle();
        }

        if (initState == 0) {
            this.startScrolling();
        }
    }

    private Bitmap getFrameBitmap (int frame) {
        return this.bitmaps.get(this.frameIndices[frame]);
    }

    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null && !this.bitmaps.isEmpty()) {
            canvas.getClipBounds(this.clipBounds);
            // Each whole bitmap height scrolled past moves on to the next frame and adds that
            // height back, keeping offset above minus one frame height.
            while (this.offset <= -this.getFrameBitmap(this.currentFrame).getHeight()) {
                this.offset += this.getFrameBitmap(this.currentFrame).getHeight();
                this.currentFrame = (this.currentFrame + 1) % this.frameIndices.length;
            }

            float top = this.offset;
            int index = 0;
            // Frames are stacked from offset downward until the clip height is covered.
            while (top < this.clipBounds.height()) {
                Bitmap bitmap = this.getFrameBitmap((this.currentFrame + index) % this.frameIndices.length);
                int height = bitmap.getHeight();
                canvas.drawBitmap(bitmap, 0f, top, null);
                top += height;
                ++index;
            }

            // reverse direction at either end of the image
            if (Math.abs(this.offset) + Math.abs(this.speed) + this.viewHeight >= this.bitmapHeight) {
                this.speed = -this.speed;
            }

            // Example with bitmapHeight 1000, viewHeight 600 and speed 10: at offset -390 the
            // check above gives 390 + 10 + 600 = 1000, so speed turns to -10; offset then climbs
            // back to 0, where 0 + 10 > 0 turns speed back to 10, so offset stays between -390 and
            // 0.
            if (this.offset + Math.abs(this.speed) > 0f && this.speed < 0f) {
                Log.d("ScrollingImageView", "onDraw speed 反转 2");
                this.speed = -this.speed;
            }

            // A zero speed or a stopped view posts no new frame, which ends the drawing loop until
            // setSpeed or startScrolling posts one.
            if (this.animating && this.speed != 0f) {
                if (this.speed > 0f) {
                    Log.d("ScrollingImageView", "onDraw offset 2:" + this.offset);
                    this.offset -= Math.abs(this.speed);
                } else {
                    this.offset += Math.abs(this.speed);
                    Log.d("ScrollingImageView", "onDraw offset 2:" + this.offset);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.postInvalidateOnAnimation();
                    return;
                }

                this.postInvalidate();
            }

            return;
        }
    }

    @Override
    protected void onFinishInflate () {
        super.onFinishInflate();
        if (this.viewHeight == 0) {
            // Only inflated views get here; the listener stores the measured height once and then
            // removes itself.
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }

    private void setBitmap (int resId) {
        Bitmap bitmap = ScrollingImageView.decoder.decode(this.getContext(), resId);
        if (bitmap != null) {
            this.bitmaps = Collections.singletonList(bitmap);
            this.frameIndices = new int[] { 0 };
            this.bitmapHeight = this.bitmaps.get(0).getHeight();
        } else {
            this.bitmaps = Collections.emptyList();
        }
    }

    public void setSrcByResId (int resId) {
        // The source stays fixed while scrolling.
        if (this.animating) {
            return;
        }

        this.srcResId = resId;
        this.setBitmap(this.srcResId);
    }

    public void setSpeed (float speed) {
        this.speed = speed;
        if (this.animating) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.postInvalidateOnAnimation();
            } else {
                this.postInvalidate();
            }
        }
    }

    public void setViewHeight (int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void startScrolling () {
        if (this.animating) {
            return;
        }

        this.animating = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.postInvalidateOnAnimation();
            return;
        }

        this.postInvalidate();
    }
}
