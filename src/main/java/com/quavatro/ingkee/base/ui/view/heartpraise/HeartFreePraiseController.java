/*
 * Hosts a full-size inner container whose touches go to a DoubleTapTouchListener. A reported
 * double tap becomes a praise callback plus a heart burst, and a single tap goes to the stored
 * click listener. showPraise adds a centered HeartFreePraiseView to that container and starts its
 * knock animation, then dismissView shrinks and removes it. The canPraise flag is shared by the
 * tap handler and the dismiss animation and blocks further bursts from an accepted double tap
 * until a dismiss animation ends.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.touch.DoubleTapTouchListener;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

public class HeartFreePraiseController extends RelativeLayout
{
    private static final String TAG = HeartFreePraiseController.class.getSimpleName();

    //容器
    private RelativeLayout container;

    private HeartFreePraiseView praiseView;

    private DoubleTapTouchListener beautyHelper;

    private DoubleClickPraiseListener doubleClickPraiseListener;

    private View.OnClickListener clickListener;

    /**
     * Gate for double-tap praise: it is cleared when a double tap is accepted and when a dismiss
     * animation starts, and it is set back to true only in the dismiss animation's end callback.
     */
    private boolean canPraise = true;


    public HeartFreePraiseController(Context context)
    {
        super(context);

        initViews();
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initViews();
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void setOnDoubleClickPraise(DoubleClickPraiseListener listener)
    {
        doubleClickPraiseListener = listener;
    }


    /**
     * Stores the listener; it is invoked when the touch listener reports a single click.
     *
     * @param listener The {@link OnClickListener} to invoke. If {@code null},
     * no listener will be invoked.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // super is not called, so the view's own click handling is never registered; clicks arrive
        // only through the single-tap status that the touch listener reports for the container.
        this.clickListener = listener;
    }

    private void initViews()
    {
        container = new RelativeLayout(getContext());
        ViewGroup.LayoutParams originParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(originParam);
        addView(container);

        beautyHelper = new DoubleTapTouchListener();
        // Touches are taken on the container, which fills this layout, so tap detection sees input
        // anywhere inside it.
        container.setOnTouchListener(beautyHelper);

        beautyHelper.setOnBeautyTouchListener(new DoubleTapTouchListener.OnBeautyTouchListener()
        {
            @Override
            public void onBeautyTouch(int status)
            {
                // 12: 双击
                if (status == 12)
                {
                    Log.i(TAG, "onBeautyTouchLisener: DOUBLE_CLICK");

                    if (canPraise)
                    {
                        if (doubleClickPraiseListener != null)
                        {
                            // 此处应该返回双击坐标给客户端处理
                            doubleClickPraiseListener.onPraise(0, 0);

                            showPraise(0, 0);
                        }
                        // The flag is cleared whether or not a praise listener is set; without a
                        // listener no burst or dismiss animation runs, so nothing sets it back.
                        canPraise = false;
                    }
                }
                // 0: 单击
                else if (status == 0)
                {
                    if (clickListener != null)
                    {
                        clickListener.onClick(HeartFreePraiseController.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    public void showPraise(float x, float y)
    {
        // The same pixel size is passed to the burst view, which uses it as the widget bounds for
        // all of its point paths.
        int size = DensityUtils.dp2px(getContext(), 100f);
        praiseView = new HeartFreePraiseView(getContext(), size, size);
        // The burst is placed by the CENTER_IN_PARENT rule, not by the x and y arguments.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
        praiseView.setLayoutParams(layoutParams);
        // Measuring here lets the burst view record its heart image size in onMeasure before
        // startKnockAnimation reads it.
        praiseView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(praiseView);

        praiseView.startKnockAnimation();

        // Dismissal is scheduled at once; its 800ms start delay matches the 800ms knock animation,
        // so shrinking begins as the knock ends.
        dismissView(praiseView);
    }

    private void dismissView(final View view)
    {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0));
        // Both axes scale from 1 to 0 between 800ms and 1100ms after the call.
        objectAnimator.setStartDelay(800);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
                canPraise = false;
            }

            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Re-enabling and removal happen only while the container still has children.
                // Removal is posted to a Handler, so it runs on a later pass of the current
                // thread's message loop instead of inside the animator callback.
                if (container.getChildCount() > 0)
                {
                    canPraise = true;
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            view.clearAnimation();
                            container.removeView(view);
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animator)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animator)
            {

            }
        });
        objectAnimator.start();
    }

    public interface DoubleClickPraiseListener
    {
        void onPraise(float x, float y);
    }
}
