/*
 * Background view that inflates a layout and scrolls each child of its anonymous_anim_root upward
 * in a repeating loop. init makes one offset slot per child and starts one runnable per child.
 * Each runnable moves its child by a fixed step and puts it back at 0 once it passes the distance.
 * All loops share one Handler, and onDetachedFromWindow clears it, which stops every child.
 */
package com.ralmevia.queen.anonymous.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmevia.queen.R;
import com.ralmevia.queen.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnonymousBgAnimView extends LinearLayout {

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "AnonymousBgAnimView";
    /**
     * Bound to the looper of the thread that builds the view; every child's loop posts here, so
     * one removal stops them all.
     */
    final Handler handler = new Handler();

    public AnonymousBgAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnonymousBgAnimView(Context context) {
        this(context, null);
    }

    public AnonymousBgAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Current translationY of each child, indexed like the children of the inflated root.
     */
    private float[] offsets;

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1363, new Class[0], Void.class).isSupported) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.anonymous_bg_anim_layout, this);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.anonymous_anim_root);
        // Sized before any runnable starts, because each runnable indexes this array.
        offsets = new float[linearLayout.getChildCount()];
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            animateChild(linearLayout.getChildAt(i), i);
        }
    }

    private void animateChild(View childAt, int index) {
        if (PatchProxy.proxy(new Object[]{childAt, new Integer(index)}, this, patchRedirect, false, 1364, new Class[]{View.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        final float distance = -ScreenUtils.dpToPx(getContext(), 141f);
        offsets[index] = 0;
        // If dpToPx returns 423 px, distance is -423 and step is 1000 / -423 * 2 ≈ -4.73. Each
        // tick then moves the child about 4.73 px up, and the cycle resets after about 90 ticks; a
        // longer distance gives a smaller step.
        final float step = 1000.0f / distance * 2;

        // Moves the child upward every 2 ms and restarts it once it has travelled the full distance
        Runnable runnable = new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1367, new Class[0], Void.class).isSupported) {
                    return;
                }
                // Checked before drawing, so an offset at or beyond distance is never shown and
                // the child jumps back to 0 instead.
                if (offsets[index] <= distance) {
                    offsets[index] = 0;
                }
                childAt.setTranslationY(offsets[index]);
                offsets[index] += step;

                handler.postDelayed(this, 2);
            }
        };
        handler.postDelayed(runnable, 2);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1365, new Class[0], Void.class).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // Removes every child loop; init runs only from the constructor, so re-attaching does not
        // restart them.
        handler.removeCallbacksAndMessages(null);
    }
}
