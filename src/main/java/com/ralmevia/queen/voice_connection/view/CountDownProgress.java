/*
 * Draws a circular countdown: a background ring, a progress arc that grows clockwise from the top,
 * a dot that rides the end of the arc, and the remaining seconds in the centre. Sizes and colours
 * come from XML attributes, read once in the constructor and copied into four Paints. Callers set
 * the time with setCountdownTime and then call startCountDown. That starts two clocks side by
 * side: a ValueAnimator that moves progress from 0 to 1 and repaints, and a CountDownTimer that
 * steps the seconds text and, when it finishes, hides the dot and notifies the listener.
 */
package com.ralmevia.queen.voice_connection.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ralmevia.queen.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CountDownProgress extends View {
    /**
     * Every method checks this through PatchProxy first; when the proxy reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnCountDownFinishListener callBack;

    public void setCallBack(OnCountDownFinishListener callBack) {
        this.callBack = callBack;
    }

    public OnCountDownFinishListener getCallBack() {
        return callBack;
    }

    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getIndexCount covers only the attributes actually given in XML, so every other field
        // keeps its Java default of zero; a layout without a radius measures and draws a zero-size
        // ring.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownProgress);
        int count = mTypedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = mTypedArray.getIndex(i);
            // 属性索引对应 R.styleable.CountDownProgress 中的顺序
            switch (attr) {
                case 0:
                    radius = (int) mTypedArray.getDimension(attr, radius);
                    break;
                case 1:
                    ringColor = mTypedArray.getColor(attr, ringColor);
                    break;
                case 2:
                    bgColor = mTypedArray.getColor(attr, bgColor);
                    break;
                case 3:
                    bgStrokeWidth = (int) mTypedArray.getDimension(attr, bgStrokeWidth);
                    break;
                case 4:
                    progressColor = mTypedArray.getColor(attr, progressColor);
                    break;
                case 5:
                    progressStrokeWidth = (int) mTypedArray.getDimension(attr, progressStrokeWidth);
                    break;
                case 6:
                    dotRadius = (int) mTypedArray.getDimension(attr, dotRadius);
                    break;
                case 7:
                    dotColor = mTypedArray.getColor(attr, dotColor);
                    break;
                case 8:
                    textColor = mTypedArray.getColor(attr, textColor);
                    break;
                case 9:
                    textSize = (int) mTypedArray.getDimension(attr, textSize);
                    break;
            }
        }
        // The attribute values are already copied into fields, so the array can be recycled before
        // the paints are built from them.
        mTypedArray.recycle();
        // Must run after the attribute loop, because each Paint takes the width, colour and size
        // values as they are now; changing those fields later does not change drawing.
        initPaints();
    }

    private void initPaints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5874, new Class[0], Void.class).isSupported) {
            return;
        }
        // 初始化背景环画笔
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(bgStrokeWidth);
        bgPaint.setColor(bgColor);

        // 初始化进度条画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(progressColor);
        // A round cap gives both ends of the arc rounded tips instead of square cuts.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化小不点画笔
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(dotColor);

        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 5875, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 计算实际需要的尺寸
        strokeSize = Math.max(Math.max(bgStrokeWidth, progressStrokeWidth), dotRadius);
        int actualWidth = (int) radius * 2 + strokeSize * 2 + getPaddingLeft() + getPaddingRight();
        int actualHeight = (int) radius * 2 + strokeSize * 2 + getPaddingTop() + getPaddingBottom();

        // 如果是精确模式，则使用原测量规格
        int chooseWidth = widthMode == MeasureSpec.EXACTLY ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(actualWidth, MeasureSpec.EXACTLY);
        int chooseHeight = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(actualHeight, MeasureSpec.EXACTLY);

        super.onMeasure(chooseWidth, chooseHeight);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5876, new Class[]{Canvas.class}, Void.class).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // The save/restore pair keeps the padding translation from leaking into whatever is drawn
        // after this view.
        canvas.save();

        // 考虑内边距的偏移
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // 绘制背景环
        canvas.drawCircle(radius + strokeSize, radius + strokeSize, radius, bgPaint);

        // 绘制进度条 (圆弧)
        canvas.drawArc(new RectF(strokeSize, strokeSize, radius * 2 + strokeSize, radius * 2 + strokeSize), -90, progress * 360, false, progressPaint);

        // 绘制文本
        float xPos = radius + strokeSize - textPaint.measureText(countdownText) / 2;
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs sit centred on the ring's centre.
        float yPos = radius + strokeSize - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(countdownText, xPos, yPos, textPaint);

        // 绘制小不点
        float angle = Math.abs((float) (progress * 360 * Math.PI / 180));
        float dotX = (float) Math.abs(radius + Math.sin(angle) * radius + strokeSize);
        float dotY = (float) Math.abs(radius - Math.cos(angle) * radius + strokeSize);
        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

        canvas.restore();
    }


    // 启动倒计时
    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5877, new Class[0], Void.class).isSupported) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        // The animation runs one second longer than the timer. onFinish cancels it, so progress
        // stops near countdownMillis / (countdownMillis + 1000); for 5000 ms that is about 0.83.
        animator.setDuration(countdownMillis + 1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        animator.addUpdateListener(this::onAnimationUpdate);
        animator.start();

        // The timer reads countdownMillis when it is created, so setCountdownTime must come before
        // startCountDown.
        startTimer();
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5881, new Class[]{ValueAnimator.class}, Void.class).isSupported) {
            return;
        }
        // ofFloat produces Float values, so the cast is safe; each frame stores progress and
        // schedules onDraw.
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5878, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancelling any earlier timer keeps two timers from decrementing countdownMillis at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(countdownMillis, 1000) {
            // This field is separate from the view's; the proxy checks inside the timer pass the
            // timer object, not the view.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 5882, new Class[]{Long.class}, Void.class).isSupported) {
                    return;
                }
                // The remaining time is tracked by subtracting 1000 on each tick, not from
                // millisUntilFinished; e.g. 5000 becomes 4000 and the text reads "4". The field
                // itself shrinks, so a later start needs a fresh setCountdownTime.
                countdownMillis -= 1000;
                countdownText = countdownMillis / 1000 + "";
                invalidate(); // 更新UI
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5883, new Class[0], Void.class).isSupported) {
                    return;
                }
                if (animator != null) {
                    animator.cancel();
                }
                // Setting the dot paint to transparent hides the dot on the next draw, while the
                // ring, arc and text stay visible.
                dotPaint.setColor(getResources().getColor(android.R.color.transparent));
                invalidate();
                // With no listener set, the countdown ends silently.
                if (callBack != null) {
                    callBack.onCountDownFinished();
                }
            }
        };
        timer.start();
    }

    public void setCountdownTime(long millis) {
        if (PatchProxy.proxy(new Object[]{millis}, this, changeQuickRedirect, false, 5879, new Class[]{Long.class}, Void.class).isSupported) {
            return;
        }
        countdownMillis = millis;
        // Integer division drops the remainder; e.g. 5500 ms shows "5".
        countdownText = millis / 1000 + "";
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5880, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // The animator and the CountDownTimer are cancelled here, so no callback follows detach.
        if (animator != null) {
            animator.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private Paint bgPaint, progressPaint, dotPaint, textPaint;
    /**
     * Set in onMeasure and used in onDraw as the inset of the ring's centre and bounds from the
     * padded edge.
     */
    private int strokeSize;
    private int ringColor, bgColor, progressColor, dotColor, textColor;
    private int bgStrokeWidth, progressStrokeWidth, dotRadius, textSize;
    private float radius;
    /**
     * Fraction of the circle from 0 to 1, written only by the animator and read in onDraw for both
     * the arc sweep and the dot angle.
     */
    private float progress;
    private ValueAnimator animator;
    private CountDownTimer timer;
    /**
     * Shared by setCountdownTime, the timer's length and onTick; each tick lowers it by 1000.
     */
    private long countdownMillis;
    private String countdownText;

    /**
     * Invoked once from the timer's onFinish, after the animator is cancelled and the dot is
     * hidden.
     */
    public interface OnCountDownFinishListener {
        void onCountDownFinished();
    }


}
