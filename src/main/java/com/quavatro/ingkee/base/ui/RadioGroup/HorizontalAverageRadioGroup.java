/*
 * Lays out a fixed number of radio buttons across the full screen width by setting margins on each
 * child as it is added. The two-argument constructor reads the item count, the total side margin
 * and the item width (both in dp) from styled attributes, converts them to pixels and splits the
 * leftover screen width evenly between items. addView then gives every child except the last a
 * right margin of that gap, and gives the first child half the side margin on its left.
 */
package com.quavatro.ingkee.base.ui.RadioGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.util.DensityUtils;

/**
 * 这是一个给RadioGroup自动按比例填充的类
 */
public class HorizontalAverageRadioGroup extends RadioGroup {

    private int itemCount;
    private float itemWidth;
    private float horizontalMargin;

    private int edgeMargin;//边缘间距
    private int itemSpacing;//item间距

    /**
     * Reads no attributes, so every field stays zero and added children get zero right margins.
     */
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.HorizontalAverageRadioGroup);

        itemCount = a.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        horizontalMargin = a.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = a.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);

        a.recycle();

        // Example at 3 px per dp: screen 1080, margin 30dp = 90, four items of 60dp = 720, so the
        // gap is (1080 - 90 - 720) / 3 = 90.
        this.itemSpacing = (int) (((float) DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, horizontalMargin) - (float) itemCount * DensityUtils.dpToPx(context, itemWidth)) / (itemCount - 1));
        // Half the side margin goes on the left; the row's total width leaves the other half free
        // on the right.
        this.edgeMargin = DensityUtils.dpToPx(context, horizontalMargin) / 2;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        final LayoutParams lp = (LayoutParams) params;
        // The child added when itemCount - 1 children already exist is the last item and gets no
        // right margin.
        if (getChildCount() != itemCount - 1) {
            lp.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0) {
            lp.leftMargin = edgeMargin;
        }
        super.addView(child, index, lp);
    }
}
