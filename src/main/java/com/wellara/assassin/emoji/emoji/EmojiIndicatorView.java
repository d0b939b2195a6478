package com.wellara.assassin.emoji.emoji;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots under the emoji pager, one per page; the current page's dot is dark.
 */
public class EmojiIndicatorView extends LinearLayout {

    private static final int DOT_DP = 6;
    private static final int COLOR_SELECTED = 0xFF666666;
    private static final int COLOR_NORMAL = 0xFFCCCCCC;

    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows count dots with the first one selected.
     */
    public void setPageCount(int count) {
        // Old dots go first. A count of 0 leaves none.
        removeAllViews();
        // Dot size in px. 6 dp at density 3.0 is 18 px, and the cast drops any fraction.
        int size = (int) (DOT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot of margin on each side puts neighbours a full dot apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
            paint(dot, i == 0);
        }
    }

    /**
     * Moves the selection from the dot of page from to the dot of page to.
     */
    public void switchPage(int from, int to) {
        // An index outside the current dots is skipped, on either side.
        if (from >= 0 && from < getChildCount()) {
            paint(getChildAt(from), false);
        }
        if (to >= 0 && to < getChildCount()) {
            paint(getChildAt(to), true);
        }
    }

    private void paint(View dot, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        dot.setBackground(shape);
    }
}
