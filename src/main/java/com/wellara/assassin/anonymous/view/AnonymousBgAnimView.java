/*
 * Inflates a layout and scrolls each child of its root upward in an endless loop. Each child has
 * its own runnable on a shared handler and its own offset slot, and wraps back to 0 after moving
 * 141 dp. Every pending callback is removed on detach.
 */
package com.wellara.assassin.anonymous.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellara.assassin.R;
import com.ralmevia.queen.util.ScreenUtils;

public class AnonymousBgAnimView extends LinearLayout {


    private static final String TAG = "AnonymousBgAnimView";
    final Handler handler = new Handler();
    private float[] offsets;

    public AnonymousBgAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public AnonymousBgAnimView(Context context) {
        this(context, null);
    }

    public AnonymousBgAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.anonymous_bg_anim_layout, this);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.anonymous_anim_root);
        // One offset per child, indexed by the child's position in the root.
        offsets = new float[root.getChildCount()];
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            animateChild(child, i);
        }
    }

    private void animateChild(final View child, final int index) {
        // Negative because children move up. step = speed / distance * 2, so for example at 3x
        // density distance is -423 px and step is 2000 / -423, about -4.73 px per tick.
        float distance = -ScreenUtils.dpToPx(getContext(), 141);
        final float speed = 1000;
        offsets[index] = 0;
        final float step = speed / distance * 2;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Once the offset reaches or passes the full distance it wraps to 0, which makes
                // the loop seamless.
                if (offsets[index] <= distance) {
                    offsets[index] = 0;
                }
                child.setTranslationY(offsets[index]);
                offsets[index] += step;

                // Reposts itself every 2 ms until onDetachedFromWindow clears the handler; the
                // real rate is limited by the main looper.
                handler.postDelayed(this, 2);
            }
        };

        handler.postDelayed(runnable, 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending runnable; the loops are not restarted if the view is
        // attached again, since they start only in the constructor.
        handler.removeCallbacksAndMessages(null);
    }
}
