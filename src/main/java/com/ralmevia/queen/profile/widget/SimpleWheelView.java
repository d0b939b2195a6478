/*
 * Wraps one WheelView that shows a contiguous range of integers. setRange stores the lower bound,
 * installs a NumberAdapter whose index i shows min + i, and moves to the selected value. getSelect
 * reverses that mapping from the wheel's current index. setRange should run before getSelect,
 * since minValue starts at 0 and the wheel has no adapter from this class until then.
 */
package com.ralmevia.queen.profile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralmevia.queen.R;
import com.ralmevia.queen.profile.wheel.WheelView;
import com.ralmevia.queen.profile.wheel.adapters.AbstractWheelTextAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 普通的轮盘
 */
public class SimpleWheelView extends FrameLayout {
    /**
     * Read by each PatchProxy.proxy call here; when the result reports isSupported, the method
     * returns early with that result.
     */
    public static ChangeQuickRedirect patchRedirect;
    private WheelView wheelView;

    private Context context;

    /**
     * Lower bound from the last setRange call, added back to the wheel index by getSelect.
     */
    private int minValue;

    private OnSimpleWheelSelectListener listener;

    public SimpleWheelView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SimpleWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SimpleWheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3469, new Class[]{}, Void.class).isSupported) {
            return;
        }
        // Inflated with attachToRoot true, so the layout becomes this frame's child and
        // findViewById on this view can reach the wheel right away.
        LayoutInflater.from(context).inflate(R.layout.simple_wheel_layout, this, true);

        wheelView = (WheelView) findViewById(R.id.wheel_view);

    }

    public void setRange(int min,int max,int selected) {
        if (PatchProxy.proxy(new Object[]{min, max, selected}, this, patchRedirect, false, 3470, new Class[]{Integer.class, Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // minValue is stored even when the wheel is missing; only the adapter and position steps
        // depend on the null check.
        minValue = min;
        if (wheelView != null){
            NumberAdapter numberAdapter = new NumberAdapter(context, min, max, selected);
            wheelView.setViewAdapter(numberAdapter);
            // Value to index: with min 10 and selected 15 the wheel moves to index 5.
            wheelView.setCurrentItem(selected - min);
        }
    }

    public int getSelect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 3471, new Class[]{}, Integer.class);
        if (result.isSupported) {
            return ((Number) result.result).intValue();
        }
        // Index back to value: index 5 with minValue 10 returns 15.
        return wheelView.getCurrentItem() + minValue;
    }


    public void setOnSimpleWheelSelectListener(OnSimpleWheelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The number adapter
     */
    private class NumberAdapter extends AbstractWheelTextAdapter {
        public static ChangeQuickRedirect patchRedirect;

        private int maxValue;
        private int minValue;

        /**
         * Constructor
         */
        public NumberAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, R.layout.wheelview_item, 0);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;

        }


        @Override
        public void configureTextView(TextView view) {
            if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 3497, new Class[]{TextView.class}, Void.class).isSupported) {
                return;
            }
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index, cachedView, parent}, this, patchRedirect, false, 3498, new Class[]{Integer.class, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemCount() {
            // Both bounds are included, so 10 to 20 gives 11 items.
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{index}, this, patchRedirect, false, 3499, new Class[]{Integer.class}, CharSequence.class);
            if (result.isSupported) {
                return (CharSequence) result.result;
            }
            // Each index is labelled with its value, so index 0 shows the minimum.
            return String.valueOf(minValue + index);
        }
    }


    /**
     * Callback with a single selected integer, registered through setOnSimpleWheelSelectListener.
     */
    public interface OnSimpleWheelSelectListener {
         void onValueSelected(int value);
     }

}
