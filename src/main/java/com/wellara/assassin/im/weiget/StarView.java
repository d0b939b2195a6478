/*
 * Draws star_icon stretched over the view's bounds and pulses the view's own scale in an endless
 * loop. The constructor reads the duration from the StarView styleable, decodes the bitmap and
 * starts the animator at once. Each cycle, the animation fraction scales the view from 0 up to 1.5
 * and back to 0. Attaching restarts an animator that is not running, and detaching cancels it.
 */
package com.wellara.assassin.im.weiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.wellara.assassin.R;

public class StarView extends View{

    /**
     * Length of one pulse in milliseconds; 2000 unless the styleable attribute overrides it.
     */
    private int duration = 2000;

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        // The animation starts at construction, before the view is attached.
        startAnimation();
    }

    public StarView(@NonNull Context context) {
        this(context, null);
    }

    public StarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StarView starView;

    private Paint paint;
    private Bitmap starBitmap;
    private ValueAnimator translateX;
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        // Reads index 0 of the R.styleable.StarView array; 2000 is used when the attribute is
        // absent.
        duration = a.getInteger(0, 2000);
        a.recycle();

        // The update listener scales the view through this reference.
        starView = this;

        paint = new Paint();
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_icon);
    }

    private void startAnimation(){
        // The values from 0 to 255 are never read; only the animated fraction drives the scale.
        translateX = ValueAnimator.ofFloat(0, 255);
        translateX.setDuration(duration);
        translateX.setRepeatCount(ValueAnimator.INFINITE);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // A triangle wave: fraction 0.25 gives scale 0.75, 0.5 gives the peak of 1.5, and
                // 0.75 gives 0.75. At fractions 0 and 1 the scale is 0, so the star briefly
                // vanishes at the loop boundary.
                if (valueAnimator.getAnimatedFraction() < 0.5f) {
                    starView.setScaleX(3 * valueAnimator.getAnimatedFraction());
                    starView.setScaleY(3 * valueAnimator.getAnimatedFraction());
                } else {
                    starView.setScaleX(3 * (1-valueAnimator.getAnimatedFraction()));
                    starView.setScaleY(3 * (1-valueAnimator.getAnimatedFraction()));
                }
            }
        });
        translateX.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view put back after it was removed starts its animation again.
        if (!translateX.isStarted()) translateX.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The infinite animation would otherwise keep running, and holding the view, after the
        // view left the window.
        translateX.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // A null source rectangle draws the whole bitmap scaled into the destination, which fills
        // the measured size whatever the bitmap's aspect ratio.
        canvas.drawBitmap(starBitmap, null, new Rect(0, 0, viewWidth, viewHeight), paint);
    }
}
