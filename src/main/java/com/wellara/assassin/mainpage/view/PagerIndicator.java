/*
 * Row of page dots whose drawables mark the selected page and the pages listed as locked. setPages
 * rebuilds the row with one ImageView per page, selects the first dot, and keeps pageCount and
 * lockedPages. setSelectedPage then only swaps drawables on the existing children. Only the keys
 * of lockedPages are read.
 */
package com.wellara.assassin.mainpage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellara.assassin.R;
import com.quavatro.ingkee.base.ui.util.DensityUtils;
import com.quavatro.ingkee.base.utils.AppContext;

import java.util.Map;

public class PagerIndicator extends LinearLayout {
    private int pageCount = 0;

    private Map<Integer, String> lockedPages;

    public PagerIndicator(Context context) {
        super(context);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier dots. A pageCount of 0 leaves the row empty, and a null or empty map
     * means no dot is locked.
     */
    public void setPages(int pageCount, Map<Integer, String> lockedPages) {
        this.pageCount = pageCount;
        this.lockedPages = lockedPages;
        removeAllViews();

        for (int i = 0; i < this.pageCount; i++)
        {
            // Each indicator needs its own params so the margins do not overwrite each other
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;

            // The 15dp gap sits to the left of every dot except the first, so n dots get n-1 gaps.
            if (i == 0) {
                lp.leftMargin = 0;
            } else {
                lp.leftMargin = DensityUtils.dp2px(AppContext.getContext(), 15.0F);
            }

            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(lp);

            int resId = R.drawable.icon_indicator;
            // Dot 0 starts out selected even when 0 is a locked key.
            if (i == 0) {
                resId = R.drawable.icon_indicator_selected;
            } else if (lockedPages != null && lockedPages.size() > 0 && lockedPages.containsKey(i)) {
                resId = R.drawable.icon_indicator_lock;
            }

            iv.setBackgroundResource(resId);

            addView(iv);
        }
    }



    /**
     * selectedLocked comes from the caller, not from lockedPages, so the selected dot shows the
     * lock-selected drawable only when the caller says so. An index outside 0..pageCount-1 leaves
     * every dot unselected.
     */
    public void setSelectedPage(int selectedPage, boolean selectedLocked) {
        for (int i = 0; i < pageCount; i++)
        {
            View childAt = getChildAt(i);
            // getChildAt returns null past the last child, and null fails this check, so having
            // fewer children than pageCount does not throw.
            if (childAt instanceof ImageView)
            {
                ImageView iv = (ImageView) childAt;

                int resId = R.drawable.icon_indicator;
                if (selectedPage == i) {
                    if (selectedLocked) {
                        resId = R.drawable.icon_indicator_lock_selected;
                    } else {
                        resId = R.drawable.icon_indicator_selected;
                    }
                } else if (lockedPages != null && lockedPages.size() > 0 && lockedPages.containsKey(i)) {
                    resId = R.drawable.icon_indicator_lock;
                }

                iv.setBackgroundResource(resId);
            }
        }
    }
}
